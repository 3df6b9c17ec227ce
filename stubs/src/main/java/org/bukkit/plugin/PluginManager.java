/*
 * Handlers run in the order they were registered, with no priorities, unlike the server.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the game server's plug-in manager: loaded plug-ins and the event handlers they registered.
public class PluginManager {
	record Handler(Listener listener, Method method, JavaPlugin plugin) {
	}

	final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	final List<Handler> handlers = new ArrayList<Handler>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(listener, m, plugin));
	}

	public void callEvent(Object event) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				// A handler's exception reaches the caller here; the server logs it and goes on.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(String name, JavaPlugin plugin) {
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	// a plug-in being disabled gets no more events
	public void disablePlugin(JavaPlugin plugin) {
		handlers.removeIf(h -> h.plugin == plugin);
		plugin.onDisable();
	}
}
