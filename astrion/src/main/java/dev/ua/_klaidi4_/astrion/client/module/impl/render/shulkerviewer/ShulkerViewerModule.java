/*
 * Defines a render-category module, disabled by default, that previews the contents of shulker
 * boxes. The constructor stores itself in a static field so that static helpers can be called
 * without a module reference. render forwards to ShulkerViewerUI only while that instance exists
 * and is enabled.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2480;
import net.minecraft.class_4587;

public class ShulkerViewerModule extends Module {

    public static ShulkerViewerModule instance;

    final ShulkerViewerSettings settings = new ShulkerViewerSettings(this);
    private final ShulkerViewerUI ui = new ShulkerViewerUI(this);

    public ShulkerViewerModule() {
        super("ShulkerViewer", "desc.shulkerviewer", Categories.RENDER, "\uf49e");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    /**
     * True only for a non-null, non-empty stack whose item is a class_1747 whose method_7711 is a
     * class_2480.
     */
    public static boolean isShulkerBox(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        return stack.method_7909() instanceof class_1747 bi && bi.method_7711() instanceof class_2480;
    }

    public static void render(class_4587 matrices, class_1799 stack, int x, int y) {
        if (isActive() && instance.ui != null) {
            instance.ui.render(matrices, stack, x, y);
        }
    }
}
