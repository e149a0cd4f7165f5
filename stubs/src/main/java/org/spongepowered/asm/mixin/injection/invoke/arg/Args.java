// Stand-in for the host's Mixin library: only what the mod uses.
package org.spongepowered.asm.mixin.injection.invoke.arg;

/** The arguments of an intercepted call (@ModifyArgs). */
public class Args {
    private final Object[] values;

    public Args(Object... values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int index) {
        return (T) values[index];
    }

    public <T> void set(int index, T value) {
        values[index] = value;
    }
}
