// Stand-in Bukkit server, not a game server: plays console lines (README.md)
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit implements CommandSender {
	private record Task(Runnable task, long delay, long period){}

	private static Bukkit server;
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<Task> tasks = new ArrayList<>();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	private long tick;

	// Loads and enables the plug-in that plugin.yml names
	public Bukkit(File pluginsFolder) throws Exception {
		server = this;
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		pluginsFolder.mkdir();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Bukkit server = new Bukkit(new File("plugins"));
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> server.play(line.trim()));
		server.stop();
	}

	public void play(String line){
		String[] words = line.split(" +");
		switch(words[0]){
			case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(player(words[1]), player(words[2]),
					words.length > 3 ? Double.parseDouble(words[3]) : 1));
			case "shoot" -> pluginManager.callEvent(new EntityShootBowEvent(player(words[1])));
			case "burn" -> pluginManager.callEvent(new EntityDamageEvent(player(words[1]), EntityDamageEvent.DamageCause.FIRE_TICK, 1));
			case "move" -> {
				Player player = player(words[1]);
				Player.Location from = player.location;
				player.location = new Player.Location(from.x() + 1, from.y(), from.z());
				pluginManager.callEvent(new PlayerMoveEvent(player, from));
			}
			case "chat" -> {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(words[1]), line.substring(line.indexOf('/')));
				pluginManager.callEvent(event);
				if(!event.isCancelled())
					dispatch(event.getPlayer(), event.getMessage());
			}
			// The player leaves the online list before the quit event is called, unlike Bukkit,
			// where listeners still find the player online.
			case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
			case "op" -> player(words[1]).op = true;
			case "wait" -> {
				for(long end = tick + 20 * Long.parseLong(words[1]); tick < end;){
					tick++;
					for(Task task : tasks)
						if(tick >= task.delay && (tick - task.delay) % task.period == 0)
							task.task.run();
				}
			}
			case "" -> {}
			default -> dispatch(this, line);
		}
	}

	// Runs a command: plugin.yml's go to the plug-in
	private void dispatch(CommandSender sender, String line){
		String[] words = line.substring(1).split(" +");
		Map<?, ?> command = (Map<?, ?>) commands.get(words[0].toLowerCase());
		if(command == null)
			sender.sendMessage("Unknown command.");
		else if(!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage((String) command.get("usage"));
	}

	public Player player(String name){
		return players.computeIfAbsent(name, Player::new);
	}
	public void stop(){
		plugin.onDisable();
	}
	public static Bukkit getServer(){
		return server;
	}
	public static CommandSender getConsoleSender(){
		return server;
	}
	public static Bukkit getScheduler(){
		return server;
	}
	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	/**
	 * Returns nothing and only queues the task, which runs only while a wait line advances ticks,
	 * unlike Bukkit, whose scheduler returns a task id and ticks on its own.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.add(new Task(task, delay, period));
	}
	public void sendMessage(String message){
		System.out.println(message);
	}
}
