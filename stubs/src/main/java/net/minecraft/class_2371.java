// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

/** A fixed-size list filled with a default. */
public class class_2371<E> extends AbstractList<E> {
    private final Object[] items;

    private class_2371(Object[] items) {
        this.items = items;
    }

    public static <E> class_2371<E> method_10213(int size, E fill) {
        Object[] items = new Object[size];
        Arrays.fill(items, fill);
        return new class_2371<>(items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public E set(int index, E value) {
        E old = get(index);
        items[index] = value;
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }
}
