/*
 * Plugin entry point that wires the combat-tagging parts together. onEnable schedules Timer on a
 * repeating task, makes sure the data folder and default config exist, and copies config values
 * into the static fields of Timer and CombatEvents. It then registers the listener. onCommand
 * toggles a player's UUID in CombatEvents.freezed, and onDisable empties the combat map.
 */
package me.Ixbevex.CombatLog;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {


	public void onEnable(){
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "CombatLog initializing!");
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "Author: ExampleAuthor");
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "Version: 1.0");	
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "Registering Timer...");	
		// Ticks the combat timer once per second
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Timer(), 20, 20);
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "Registering Configs...");	
		File dir = getDataFolder();
		// saveDefaultConfig runs only when the folder is newly made; if the folder already exists,
		// no config file is written here.
		if(!dir.exists()){
			if(!dir.mkdir()){
				System.out.println(ChatColor.YELLOW + "[CrankedCrates] " + ChatColor.RED + "Couldn't create the plugin folder...");
			}else{
				System.out.println(ChatColor.YELLOW + "[CrankedCrates] " + ChatColor.YELLOW + "Folder is succesfully created :D");

				Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CrankedCrates] " + ChatColor.YELLOW + "Creating configs...");
				saveDefaultConfig();
			}
		}else{
			System.out.println(ChatColor.YELLOW + "[CrankedCrates] " + ChatColor.YELLOW + "Folder is already created :D");
		}
		// Must run before registerEvents, so that CombatMessage and disabledCommands are set by
		// the time the first events arrive.
		registerConfigs();	
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[CombatLog] " + ChatColor.GREEN + "Registering EventHandlers...");	
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new CombatEvents(), this);				
		
		
	}
	private void registerConfigs(){
		// Reloading first makes the reads below see the file just written by saveDefaultConfig;
		// CombatTime is counted in Timer runs.
		reloadConfig();
		Timer.combatTime = getConfig().getInt("CombatLog.CombatTime");
		Timer.outCombatMessage = getConfig().getString("CombatLog.OutOfCombatMessage");
		CombatEvents.CombatMessage = getConfig().getString("CombatLog.CombatMessage");
		CombatEvents.disabledCommands = getConfig().getStringList("CombatLog.DisabledCommands");
		CombatEvents.CombatBlockCommandMessage = getConfig().getString("CombatLog.CombatBlockCommandMessage");
	}
	public void onDisable(){
		// Clears every combat tag so nobody stays tagged across a restart; the freeze list is left
		// untouched.
		Timer.combatters.clear();
	}

	// Toggles the frozen state of the named online player
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args){
		if(args.length > 0){
          String playername = args[0];
              // Names match case-insensitively, and only against online players; the first match
              // is toggled and the method returns true.
              for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().equalsIgnoreCase(playername)) {
                    if(CombatEvents.freezed.contains(player.getUniqueId())){
                      CombatEvents.freezed.remove(player.getUniqueId());
                      sender.sendMessage("Player is unfrozen!");
                    }else{
                      CombatEvents.freezed.add(player.getUniqueId());
                      sender.sendMessage("Player is frozen!");
                    }
                    return true;
                  }
            }
              sender.sendMessage("Not enough arguments!");
              return false;
		}else{
			sender.sendMessage("Not enough arguments!");
			return false;
		}
		
	}
	}
