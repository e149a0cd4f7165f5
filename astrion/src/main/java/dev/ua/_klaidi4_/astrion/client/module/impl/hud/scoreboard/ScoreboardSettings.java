package dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Each setting is registered on the module in the constructor; ScoreboardUI reads the current
 * values on every frame.
 */
public class ScoreboardSettings {
    public final BooleanSetting hideNumbers;
    /**
     * "Vanilla" keeps the game's translucent box; "Custom" draws the themed panel and allows
     * separated lines.
     */
    public final ModeSetting renderMode;
    /**
     * 0 keeps everything in the box; N moves the title and the first N-1 lines above it.
     */
    public final NumberSetting separateLines;
    public final NumberSetting lineSpacing;

    public ScoreboardSettings(ScoreboardModule module) {
        hideNumbers = module.addSetting(new BooleanSetting("Hide Numbers", false));
        renderMode = module.addSetting(new ModeSetting("Render Mode", "Custom", "Custom", "Vanilla"));
        // Ranges from 0 to 16 in steps of 1; values above the line count are clamped in the
        // layout.
        separateLines = module.addSetting(new NumberSetting("Separate Lines", 0, 0, 16, 1));
        // Added to the font height of every line row, in unscaled units.
        lineSpacing = module.addSetting(new NumberSetting("Line Spacing", 0, 0, 10, 1));
    }
}
