// Stand-in for Forge 1.20.1: an event bus. Handlers get each posted event whose class is their parameter's class or a subclass.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /**
     * A Class registers its static @SubscribeEvent methods, an object its instance ones.
     */
    default void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) continue;
            @SuppressWarnings("unchecked")
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            addListener(eventType, event -> {
                try {
                    method.invoke(statics ? null : target, event);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception.getCause() != null ? exception.getCause() : exception);
                }
            });
        }
    }

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Object[] {type, listener});
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean post(Event event) {
                // Listeners run in the order added, with no priorities, unlike Forge's
                // EventPriority ordering.
                for (Object[] listener : List.copyOf(listeners)) {
                    if (((Class<?>) listener[0]).isInstance(event)) ((Consumer<Event>) listener[1]).accept(event);
                }
                // Always false here; Forge's post returns true when the event was canceled.
                return false;
            }
        };
    }
}
