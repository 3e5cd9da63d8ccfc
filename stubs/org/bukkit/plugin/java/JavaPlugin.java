// Bukkit API stand-in
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	// Set by the server before onEnable
	public File dataFolder;
	private Object config;

	public abstract void onEnable();
	public abstract void onDisable();
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public File getDataFolder(){
		return dataFolder;
	}
	public void saveDefaultConfig(){
		load(true);
	}
	public void reloadConfig(){
		load(false);
	}
	// Reads the data folder's config.yml, else the jar's; or copies the jar's there
	private void load(boolean save){
		File file = new File(dataFolder, "config.yml");
		try(InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")){
			if(!save)
				config = new Yaml().load(in);
			else if(!file.exists())
				Files.copy(in, file.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	// The plug-in is its own configuration
	public JavaPlugin getConfig(){
		return this;
	}
	// The value at a dotted path, or null
	private Object get(String path){
		Object value = config;
		for(String key : path.split("\\."))
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}
	public int getInt(String path){
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
	public String getString(String path){
		// A missing path gives the string "null" here; Bukkit gives null.
		return String.valueOf(get(path));
	}
	public List<String> getStringList(String path){
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}
}
