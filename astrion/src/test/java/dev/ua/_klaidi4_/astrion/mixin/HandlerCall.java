package dev.ua._klaidi4_.astrion.mixin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a mixin handler directly (self null for a static one), as the woven game would call a
 * redirect, ModifyArg(s), ModifyConstant or ModifyVariable handler, or an inject of an abstract
 * mixin.
 */
public final class HandlerCall {

    private HandlerCall() {
    }

    /**
     * Runs the first declared method of mixin with this name. Inherited methods are not searched,
     * and when nothing matches it throws IllegalArgumentException carrying the name.
     */
    public static Object call(Class<?> mixin, Object self, String name, Object... args) {
        for (Method m : mixin.getDeclaredMethods()) {
            if (!m.getName().equals(name)) continue;
            m.setAccessible(true);
            try {
                return m.invoke(self, args);
            } catch (InvocationTargetException e) {
                // A RuntimeException from the handler passes through unchanged, so tests can
                // assert on it. Checked exceptions and Errors are wrapped.
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
