// Stand-in for the host's Mixin library: only what the mod uses.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the Mixin runtime's part for the example and tests; nothing is woven. It reads the mixin
 * configs named under "mixins" in every fabric.mod.json on the classpath and, for one point
 * ("HEAD", "TAIL", "RETURN") of one target method, calls the matching @Inject handlers of the
 * non-abstract mixins whose @Mixin names the target's class or a superclass of it: in config
 * order, by handler name within a mixin, stopping once one cancels. Instance handlers run on one
 * mixin instance per target object, with its @Shadow fields copied from the target before the
 * call and back after (final target fields are not written back).
 */
public final class MixinHost {
    private static List<Class<?>> mixins;
    private static final Map<Object, Map<Class<?>, Object>> INSTANCES = new WeakHashMap<>();

    private MixinHost() {}

    /** Runs the handlers with args (the target method's arguments) plus a CallbackInfo, and returns it. */
    public static CallbackInfo inject(Object target, String method, String at, Object... args) {
        return run(target.getClass(), target, method, at, args);
    }

    /** As inject, for a static target method of the given class. */
    public static CallbackInfo injectStatic(Class<?> target, String method, String at, Object... args) {
        return run(target, null, method, at, args);
    }

    /** The mixin classes listed by the configs, in order. */
    public static synchronized List<Class<?>> mixins() {
        if (mixins == null) {
            List<Class<?>> found = new ArrayList<>();
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try {
                for (URL mod : Collections.list(cl.getResources("fabric.mod.json"))) {
                    JsonElement configs = read(mod).get("mixins");
                    if (configs == null) continue;
                    for (JsonElement c : configs.getAsJsonArray()) {
                        String name = c.isJsonObject() ? c.getAsJsonObject().get("config").getAsString() : c.getAsString();
                        JsonObject config = read(Objects.requireNonNull(cl.getResource(name), name));
                        String pkg = config.get("package").getAsString();
                        for (String key : new String[] {"mixins", "client"}) {
                            if (!config.has(key)) continue;
                            for (JsonElement m : config.getAsJsonArray(key)) {
                                found.add(Class.forName(pkg + "." + m.getAsString(), true, cl));
                            }
                        }
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read the mixin configs", e);
            }
            mixins = found;
        }
        return mixins;
    }

    private static CallbackInfo run(Class<?> type, Object target, String method, String at, Object[] args) {
        List<Method> handlers = new ArrayList<>();
        // A mixin on a superclass also fires here for a subclass's overriding method, unlike woven
        // code.
        for (Class<?> m : mixins()) {
            Mixin mixin = m.getAnnotation(Mixin.class);
            // Abstract mixins are skipped here, though the Mixin library weaves them like any
            // other mixin.
            if (mixin == null || Modifier.isAbstract(m.getModifiers())
                    || Arrays.stream(mixin.value()).noneMatch(t -> t.isAssignableFrom(type))) continue;
            Arrays.stream(m.getDeclaredMethods()).filter(h -> matches(h, method, at))
                    .sorted(Comparator.comparing(Method::getName)).forEach(handlers::add);
        }
        // One shared CallbackInfo is cancellable if any handler is; the library checks each
        // handler's own flag.
        CallbackInfo ci = new CallbackInfo(method, handlers.stream().anyMatch(h -> h.getAnnotation(Inject.class).cancellable()));
        for (Method h : handlers) {
            if (ci.isCancelled()) break;
            Object[] call = Arrays.copyOf(args, args.length + 1);
            call[args.length] = ci;
            if (h.getParameterCount() == 1) call = new Object[] {ci};
            Object self = null;
            if (!Modifier.isStatic(h.getModifiers())) {
                if (target == null) throw new IllegalArgumentException(h + " needs a target object");
                self = instance(target, h.getDeclaringClass());
                shadows(target, self, true);
            }
            h.setAccessible(true);
            try {
                h.invoke(self, call);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } finally {
                if (self != null) shadows(target, self, false);
            }
        }
        return ci;
    }

    private static boolean matches(Method h, String method, String at) {
        Inject inject = h.getAnnotation(Inject.class);
        // The descriptor after "(" is ignored, so all overloads match here, unlike the library.
        return inject != null && inject.at().value().equals(at) && Arrays.stream(inject.method())
                .anyMatch(name -> (name.contains("(") ? name.substring(0, name.indexOf('(')) : name).equals(method));
    }

    /** The mixin instance the handlers of that mixin run on for the target, for tests that call its other handlers. */
    public static Object instance(Object target, Class<?> mixin) {
        synchronized (INSTANCES) {
            // Targets that are equal by equals, records included, share one instance, since
            // WeakHashMap compares keys by equals.
            return INSTANCES.computeIfAbsent(target, t -> new HashMap<>()).computeIfAbsent(mixin, m -> {
                try {
                    Constructor<?> k = m.getDeclaredConstructor();
                    k.setAccessible(true);
                    return k.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + m, e);
                }
            });
        }
    }

    private static void shadows(Object target, Object mixin, boolean in) {
        for (Field f : mixin.getClass().getDeclaredFields()) {
            if (!f.isAnnotationPresent(Shadow.class)) continue;
            Field t = field(target.getClass(), f.getName());
            if (!in && Modifier.isFinal(t.getModifiers())) continue;
            f.setAccessible(true);
            t.setAccessible(true);
            try {
                if (in) f.set(mixin, t.get(target));
                else t.set(target, f.get(mixin));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("the target has no field " + name);
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
