package dev.ua._klaidi4_.astrion.client.module.impl.render.chinahat;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * The hat module. So far it holds only the flag InventoryScreenMixin raises while the inventory
 * screen draws the player, which a hat renderer needs to tell that preview apart from the world.
 */
public class ChinaHatModule extends Module {
    public static boolean isRenderingInventoryEntity;

    public ChinaHatModule() {
        super("ChinaHat", "desc.chinahat", Categories.RENDER, "\uf8c0");
        setDefaultEnabled(false);
        setKeyCode(-1);
    }
}
