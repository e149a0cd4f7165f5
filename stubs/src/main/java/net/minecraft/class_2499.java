// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** An NBT list. */
public class class_2499 {
    final List<Object> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    /** The compound at index, or an empty one when that element is not a compound. */
    public class_2487 method_10602(int index) {
        // A bad index throws here; the game gives an empty compound.
        return items.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public String toString() {
        return items.stream().map(class_2522::write).collect(Collectors.joining(",", "[", "]"));
    }
}
