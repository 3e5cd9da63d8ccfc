// Bukkit API stand-in: hands events to listeners
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	// Calls each @EventHandler method that takes the event, private ones too
	public void callEvent(Object event){
		// Ignores priority and ignoreCancelled, unlike Bukkit.
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getDeclaredMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					try{
						method.setAccessible(true);
						method.invoke(listener, event);
					}catch(ReflectiveOperationException e){
						throw new RuntimeException(e);
					}
				}
	}
}
