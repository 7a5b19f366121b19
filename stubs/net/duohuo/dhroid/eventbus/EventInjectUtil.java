/* Stand-in for the dhroid framework (not served by any registry): registers an object's @OnEvent methods. */
package net.duohuo.dhroid.eventbus;

import net.duohuo.dhroid.eventbus.ann.OnEvent;

import java.lang.reflect.Method;

public class EventInjectUtil {
	public static void inject(Object target) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(OnEvent.class)) {
					method.setAccessible(true);
					EventBus.getDefault().register(target, method);
				}
			}
		}
	}

	public static void unInject(Object target) {
		EventBus.getDefault().unregister(target);
	}
}
