/*
 * Advances each tagged player's count by one per scheduled run and releases those whose count has
 * reached combatTime.
 */
package me.Ixbevex.CombatLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Timer implements Runnable {
	public static int combatTime = 0;
	public static HashMap<Player, Integer> combatters = new HashMap<>();
	public static String outCombatMessage;
	// Counts each player's seconds in combat and releases those that reached combatTime
	@Override
	public void run() {
		// Expired players are collected here and removed after the loop, because removing keys
		// while iterating keySet would throw ConcurrentModificationException.
		List<Player> list = new ArrayList<>();
		for(Player p : combatters.keySet()){
			if(combatters.get(p) >= combatTime){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', outCombatMessage));
				list.add(p);
			}else{
				combatters.replace(p, combatters.get(p) + 1);
			}
		}
		for(Player p : list)
			combatters.remove(p);
	}

}
