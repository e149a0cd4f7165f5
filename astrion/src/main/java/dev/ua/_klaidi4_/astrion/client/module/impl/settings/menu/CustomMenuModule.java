package dev.ua._klaidi4_.astrion.client.module.impl.settings.menu;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * Switches the title screen between the engine-drawn menu and the game's own. The module's toggle
 * is the switch itself, so it needs no setting of its own; it starts on because the custom menu is
 * the default look.
 */
public class CustomMenuModule extends Module {

    public static CustomMenuModule instance;

    public CustomMenuModule() {
        super("CustomMenu", "desc.custommenu", Categories.SETTINGS, "\uf015");
        setDefaultEnabled(true);
        // Every construction overwrites the static, so isCustomMenu follows the module built last.
        instance = this;
    }

    /**
     * False before the module exists, so a title screen shown before the entrypoint runs falls back
     * to the game's own menu.
     */
    public static boolean isCustomMenu() {
        // Reads the live toggle on each call, so switching the module changes the next title
        // screen shown.
        return instance != null && instance.isEnabled();
    }
}
