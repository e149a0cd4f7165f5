/*
 * Registers a HUD module that is off by default with no key bound, and stores the most recently
 * constructed instance in a static field so the overlay drawing code can read its settings without
 * holding a reference. Each static getter falls back to a fixed default when no instance exists
 * yet, and render draws only while the module is enabled.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

import net.minecraft.class_329;
import net.minecraft.class_4587;

public class HungerOverlayModule extends Module {
    public static HungerOverlayModule instance;

    final HungerOverlaySettings settings = new HungerOverlaySettings(this);

    public HungerOverlayModule() {
        super("HungerOverlay", "desc.hungeroverlay", Categories.HUD, "\uf2e7");
        setDefaultEnabled(false);
        setKeyCode(-1);
        // Any later construction replaces the shared instance that the static getters read.
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    public static String getStyle() {
        return instance != null ? instance.settings.style.getValue() : "Classic";
    }

    public static boolean isShowSaturation() {
        return instance != null && instance.settings.saturation.getValue();
    }

    public static boolean isShowPreview() {
        return instance != null && instance.settings.preview.getValue();
    }

    public static int getSatColor() {
        return instance != null ? instance.settings.satColor.getValue() : 0xFFFFD700;
    }

    public static void render(class_329 hud, class_4587 matrices, int width, int height) {
        if (isActive()) HungerOverlayUI.render(hud, matrices, width, height);
    }
}
