// Stand-in for the Bukkit API: hands each event to the @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> methods = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		// Public methods only; Bukkit also finds non-public declared handlers.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				listeners.add(listener);
				methods.add(method);
			}
		}
	}

	/**
	 * Handlers run in registration order here; Bukkit orders them by priority.
	 */
	public void callEvent(Object event) {
		for (int i = 0; i < methods.size(); i++) {
			boolean skipped = event instanceof Cancellable && ((Cancellable) event).isCancelled()
					&& methods.get(i).getAnnotation(EventHandler.class).ignoreCancelled();
			if (methods.get(i).getParameterTypes()[0].isInstance(event) && !skipped) {
				try {
					methods.get(i).invoke(listeners.get(i), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
				}
			}
		}
	}
}
