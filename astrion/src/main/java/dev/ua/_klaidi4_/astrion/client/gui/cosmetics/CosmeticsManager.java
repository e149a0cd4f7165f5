package dev.ua._klaidi4_.astrion.client.gui.cosmetics;

/**
 * State of the cosmetics service.
 */
public final class CosmeticsManager {

    /**
     * True while no cosmetics service has answered. This build talks to none, so it stays true and
     * the title menu always shows its offline warning.
     */
    public static boolean isOfflineMode = true;

    /**
     * Holds static state only and is never instantiated.
     */
    private CosmeticsManager() {
    }
}
