package dev.ua._klaidi4_.astrion.engine.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls every @Subscribe method of the registered objects whose single parameter accepts the
 * posted event, in registration order.
 */
public class EventBus {

    private record Handler(Object owner, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void register(Object owner) {
        // getMethods lists public methods only, inherited ones included, so a non-public
        // @Subscribe method is never called.
        for (Method m : owner.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1) {
                // No duplicate check: registering an object twice calls its handlers twice per
                // post.
                handlers.add(new Handler(owner, m));
            }
        }
    }

    public void post(Object event) {
        // Registering during a post changes this list mid-iteration, which ArrayList's iterator
        // rejects with ConcurrentModificationException.
        for (Handler h : handlers) {
            // Subtype events match too; a null event matches no handler.
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.owner, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The handler's own failure is rethrown as it is, not wrapped by reflection.
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                // Checked exceptions come back wrapped; any throw ends the post, so later handlers
                // miss the event.
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
