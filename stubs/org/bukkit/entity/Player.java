// Bukkit API stand-in
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
	// A place
	public record Location(double x, double y, double z){}

	private final String name;
	private final UUID uniqueId = UUID.randomUUID();
	public boolean op, flying, allowFlight;
	public Location location = new Location(0, 64, 0);

	public Player(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public UUID getUniqueId(){
		return uniqueId;
	}
	public boolean isOp(){
		return op;
	}
	public void setFlying(boolean flying){
		this.flying = flying;
	}
	public void setAllowFlight(boolean allowFlight){
		this.allowFlight = allowFlight;
	}
	/**
	 * Stores no health and only prints on zero, unlike Bukkit, which sets it.
	 */
	public void setHealth(double health){
		if(health == 0)
			System.out.println(name + " died");
	}
	public void teleport(Location location){
		this.location = location;
	}
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}
}
