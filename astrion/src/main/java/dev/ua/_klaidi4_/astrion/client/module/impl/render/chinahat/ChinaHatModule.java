package dev.ua._klaidi4_.astrion.client.module.impl.render.chinahat;

/**
 * The hat module's flag, raised by InventoryScreenMixin while the inventory screen draws the
 * player, so a hat renderer can tell that preview apart from the world. There is no hat renderer
 * yet, so the module is not registered: a switch in the click GUI would do nothing.
 */
public final class ChinaHatModule {

    /**
     * A plain static flag; nothing here resets it, so whoever sets it true must set it back.
     */
    public static boolean isRenderingInventoryEntity;

    private ChinaHatModule() {
    }
}
