// Stand-in for Forge's IEventBus: the host can't be had here; only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class IEventBus {
    private record Listener(Object target, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Method[] methods = type.getDeclaredMethods();
        // Listeners run in method-name order here, whereas Forge orders them by declared priority.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass
                    && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                listeners.add(new Listener(isClass ? null : target, m));
            }
        }
    }

    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            // A cancel ends the loop here, while Forge still calls listeners marked to receive
            // canceled events.
            if (event.isCanceled()) {
                break;
            }
            if (l.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    l.method.invoke(l.target, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) {
                        throw r;
                    }
                    if (e.getCause() instanceof Error r) {
                        throw r;
                    }
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
