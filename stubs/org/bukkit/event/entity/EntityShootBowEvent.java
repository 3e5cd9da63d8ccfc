// Bukkit API stand-in
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public record EntityShootBowEvent(Entity getEntity) {
	// Nothing here cancels a shot
	public boolean isCancelled(){
		return false;
	}
}
