// Stand-in of the Bukkit API: hands each event to the @EventHandler methods that take its class.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
	/** A handler that throws is reported, and the others still run. */
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName() + ": " + e.getCause());
					}
				}
			}
		}
	}
}
