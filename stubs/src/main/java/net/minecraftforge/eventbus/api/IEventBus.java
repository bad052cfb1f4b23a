// Stand-in for Forge's IEventBus: calls, in registration order, each listener whose event type the posted event is an instance of.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            // Only static methods of a passed Class are subscribed; Forge also registers an
            // instance's non-static methods.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?> type = m.getParameterTypes()[0];
            m.setAccessible(true);
            listeners.add(e -> {
                if (type.isInstance(e)) invoke(m, e);
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends Event> void addListener(Consumer<E> listener) {
        listeners.add(e -> {
            try {
                listener.accept((E) e);
            } catch (ClassCastException notItsType) {
                // the listener takes another event type
            }
        });
    }

    public boolean post(Event event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) listener.accept(event);
        // Nothing here is ever cancelled, so this is always false; Forge returns true for a
        // cancelled event.
        return false;
    }

    private static void invoke(Method m, Event event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
