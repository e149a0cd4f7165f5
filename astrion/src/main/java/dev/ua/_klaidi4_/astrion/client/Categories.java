package dev.ua._klaidi4_.astrion.client;

/**
 * The click GUI's sections. Each is the translation key of the section's title, which is what a
 * module stores as its category.
 */
public final class Categories {

    /**
     * Each value is both a translation key and the stored category, so renaming one changes both.
     */
    public static final String HUD = "category.hud";
    public static final String RENDER = "category.render";
    public static final String UTILITIES = "category.utilities";
    public static final String SETTINGS = "category.settings";

    private Categories() {
    }
}
