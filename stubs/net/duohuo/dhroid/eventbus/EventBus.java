/* Stand-in for the dhroid framework (not served by any registry): calls the registered methods of an event. */
package net.duohuo.dhroid.eventbus;

import android.os.Handler;
import android.os.Looper;

import net.duohuo.dhroid.eventbus.ann.OnEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private static final EventBus bus = new EventBus();
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public static EventBus getDefault() {
		return bus;
	}

	synchronized void register(Object target, Method method) {
		listeners.add(new Object[] { target, method });
	}

	synchronized void unregister(Object target) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i)[0] == target) {
				listeners.remove(i);
			}
		}
	}

	public void fireEvent(String name) {
		List<Object[]> copy;
		synchronized (this) {
			copy = new ArrayList<Object[]>(listeners);
		}
		for (Object[] listener : copy) {
			final Object target = listener[0];
			final Method method = (Method) listener[1];
			OnEvent event = method.getAnnotation(OnEvent.class);
			if (!event.name().equals(name)) {
				continue;
			}
			Runnable call = new Runnable() {
				public void run() {
					try {
						method.invoke(target);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			if (event.ui() && Looper.myLooper() != Looper.getMainLooper()) {
				new Handler(Looper.getMainLooper()).post(call);
			} else {
				call.run();
			}
		}
	}
}
