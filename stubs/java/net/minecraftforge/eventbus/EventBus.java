// Stand-in for Forge 1.20.1, not the real thing: calls the static @SubscribeEvent methods of registered classes whose parameter takes the event.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> listeners = new CopyOnWriteArrayList<>();

    public void register(Class<?> type) {
        for (Method method : type.getMethods()) if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) listeners.add(method);
    }

    /**
     * Listeners run in the order they were registered, and each one whose parameter type accepts
     * the event is called. Forge's listener priorities and event cancellation are not applied
     * here.
     */
    public void post(Event event) {
        for (Method listener : listeners) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (InvocationTargetException exception) {
                if (exception.getCause() instanceof Error error) throw error;
                throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }
}
