package dev.ua._klaidi4_.astrion.engine.gui.theme;

/**
 * Colours (ARGB) and font names of the UI. The defaults are the one dark palette; the font
 * fields name fonts the mod's entrypoint loads into the renderer.
 */
public class ThemePalette {

    public int accent = 0xFF7C5CFF;
    /**
     * The top byte of each ARGB value is its alpha.
     */
    public int accentGlow = 0x667C5CFF;
    public int bgWindow = 0xF0121218;
    public int bgPanel = 0xC0141419;
    /**
     * Notification cards use this colour with their alpha replaced by 230 times the fade.
     */
    public int bgCard = 0xFF1C1C24;
    public int bgCardHover = 0xFF26262F;
    public int bgIcon = 0xFF2A2A34;
    public int border = 0xFF34343F;
    public int textTitle = 0xFFF2F2F7;
    public int textNormal = 0xFFC8C8D2;
    public int textMuted = 0xFF8A8A98;
    public int statusWarning = 0xFFFFB020;
    /**
     * Alpha (0..255) of HUD panel borders.
     */
    public int hudBorderAlpha = 140;
    /**
     * Used for HUD panels only while a module has custom appearance off.
     */
    public boolean drawBorders = true;
    public float borderThickness = 1f;
    /**
     * These must match font names loaded into the renderer; an unloaded name measures as width 0.
     */
    public String fontRegular = "inter-regular";
    public String fontMedium = "inter-medium";
    public String fontSemibold = "inter-semibold";
    public String fontBold = "inter-bold";

    /**
     * Border colour at a screen position. This palette's borders are one colour everywhere, so the
     * caller's fallback is used at every position.
     */
    public int getBorderColor(float x, float y, int fallback) {
        return fallback;
    }
}
