/*
 * Creates the block outline module's six settings, registers each with the module through
 * addSetting and keeps the returned handles as final fields for the renderer to read. Fill and
 * outline are switched on and off separately, and each has its own colour.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.blockoutline;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

public class BlockOutlineSettings {
    public final BooleanSetting fill;
    /**
     * Only the RGB bytes are used; the fill's opacity is Fill Alpha.
     */
    public final ColorSetting fillColor;
    public final NumberSetting fillAlpha;
    public final BooleanSetting outline;
    /**
     * ARGB; its alpha byte is the edges' opacity.
     */
    public final ColorSetting outlineColor;
    public final NumberSetting lineWidth;

    public BlockOutlineSettings(BlockOutlineModule module) {
        fill = module.addSetting(new BooleanSetting("Fill", true));
        fillColor = module.addSetting(new ColorSetting("Fill Color", 0xFF7C5CFF));
        // Fill Alpha defaults to 0.25, within 0 to 1 in steps of 0.05.
        fillAlpha = module.addSetting(new NumberSetting("Fill Alpha", 0.25, 0, 1, 0.05));
        outline = module.addSetting(new BooleanSetting("Outline", true));
        outlineColor = module.addSetting(new ColorSetting("Outline Color", 0xFF7C5CFF));
        // Line Width defaults to 2, within 0.5 to 10 in steps of 0.5.
        lineWidth = module.addSetting(new NumberSetting("Line Width", 2, 0.5, 10, 0.5));
    }
}
