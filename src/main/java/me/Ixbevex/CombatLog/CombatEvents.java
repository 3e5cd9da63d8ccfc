/*
 * Tags players as in combat and enforces the freeze list. Hits, bow shots and fire-tick damage
 * strip a player's flight and put them into the shared Timer.combatters map with a count of 0. The
 * combat message is sent only on a player's first entry; later events just reset the count. UUIDs
 * in freezed block moving, running commands and hitting other players, and quitting while tagged
 * sets the player's health to 0.
 */
package me.Ixbevex.CombatLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CombatEvents implements Listener {
	
	/**
	 * Filled from the config by Main.registerConfigs before this listener is registered; the text
	 * may use '&' color codes.
	 */
	public static String CombatMessage, CombatBlockCommandMessage;
	public static List<String> disabledCommands;
	/**
	 * UUIDs toggled by the command in Main.onCommand and read by the move, command and damage
	 * handlers below.
	 */
	public static List<UUID> freezed = new ArrayList<>();
	
	@EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
	private void onEntityHit(EntityDamageByEntityEvent event){

		if(event.getDamage() == 0)
			return;

		if(event.isCancelled())
			return;
		// The victim is tagged only when the damager is not frozen, so a frozen player's blocked
		// hit leaves the victim's timer alone; any damaging entity, not just a player, counts.
		if(event.getEntity() instanceof Player && !freezed.contains(event.getDamager().getUniqueId())){
			Player p = (Player) event.getEntity();
			p.setFlying(false);
			p.setAllowFlight(false);
			// Both branches put 0, which restarts the countdown in Timer; only a player not yet in
			// the map gets the combat message.
			if(Timer.combatters.containsKey(p)){
				Timer.combatters.put(p, 0);
			}else{
				Timer.combatters.put(p, 0);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', CombatMessage));
			}				
		}

		// The attacker is tagged only for player-on-player hits, so hitting a mob does not tag the
		// player.
		if(event.getDamager() instanceof Player && event.getEntity() instanceof Player){
			Player p = (Player) event.getDamager();

			// Frozen players can't deal damage to other players
			if(freezed.contains(p.getUniqueId())){
				// The return keeps a frozen damager out of combatters.
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!) " + ChatColor.RED + "You are frozen by a operator!");
				return;
			}

			p.setFlying(false);
			p.setAllowFlight(false);
			if(Timer.combatters.containsKey(p)){
				Timer.combatters.put(p, 0);
			}else{
				Timer.combatters.put(p, 0);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', CombatMessage));
			}
		}	
	}

	@EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
	private void onEntityShootBow(EntityShootBowEvent event){
		if(event.isCancelled())
			return;

		if(event.getEntity() instanceof Player){
			Player p = (Player) event.getEntity();
			p.setFlying(false);
			p.setAllowFlight(false);
			if(Timer.combatters.containsKey(p)){
				Timer.combatters.put(p, 0);	
			}else{
				Timer.combatters.put(p, 0);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', CombatMessage));
			}				
		}
	}

	@EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
	private void onEntityHit(EntityDamageEvent event){
		if(event.getDamage() == 0)
			return;
		if(event.isCancelled())
			return;

		// Only burning damage tags the player here; other damage causes pass through this handler
		// without effect.
		if(event.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)){
			if(event.getEntity() instanceof Player){
				Player p = (Player) event.getEntity();
				p.setFlying(false);
				p.setAllowFlight(false);
				if(Timer.combatters.containsKey(p)){
					Timer.combatters.put(p, 0);
				}else{
					Timer.combatters.put(p, 0);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', CombatMessage));
				}				
			}
		}
	}

	// Leaving while in combat kills the player
	@EventHandler
	private void onQuit(PlayerQuitEvent e){
		// combatters is keyed by the Player object, the same one that is quitting; setting health
		// to 0 kills the player as they leave.
		if(Timer.combatters.containsKey(e.getPlayer()))
			e.getPlayer().setHealth(0);
	}

	@EventHandler
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e)
	{
	    // This runs before the op check and does not return, so frozen ops are blocked too, and a
	    // frozen player in combat can also get the block message below.
	    if(freezed.contains(e.getPlayer().getUniqueId())){
	      e.setCancelled(true);
	      e.getPlayer().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!) " + ChatColor.RED + "You are frozen by a operator!");
	    }
	    if (e.getPlayer().isOp()) {
	        return;
	      }
	    if (!Timer.combatters.containsKey(e.getPlayer())) {
	      return;
	    }
	    for (String disabledCommand : disabledCommands) {
	      // Prefix match on the lower-cased message: an entry of "spawn" blocks "/SPAWN" and also
	      // "/spawnpoint". The loop does not break, so each matching entry sends the message
	      // again.
	      if (e.getMessage().toLowerCase().startsWith("/" + disabledCommand.toLowerCase())) {
	    	  e.setCancelled(true);
	    	  e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', CombatBlockCommandMessage));
	      }
	    }
	 }
	
	@EventHandler
	public void moveEvent(PlayerMoveEvent event){
		if(freezed.contains(event.getPlayer().getUniqueId())){
			// Sending the player back to the event's start location undoes every move, including
			// turning the head, and the message repeats on every move event.
			event.getPlayer().teleport(event.getFrom());
			event.getPlayer().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!) " + ChatColor.RED + "You are frozen by a operator!");
		}
	}
	
}
