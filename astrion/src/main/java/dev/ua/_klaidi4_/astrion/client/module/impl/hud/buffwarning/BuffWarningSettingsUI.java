/*
 * Uses the same row layout as the colour tab. The rows are copied once from selectedEffects, the
 * height is rows times ROW_H, and a left click maps its y offset to a row and toggles that row's
 * BooleanSetting, which render reads back every frame.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;

/**
 * The "Effects" tab: one row per effect with its translated name and a switch; clicking a row
 * selects or drops the effect from the warning.
 */
public class BuffWarningSettingsUI extends Component {

    private static final float ROW_H = 22f;

    private final List<Map.Entry<class_1291, BooleanSetting>> rows;

    public BuffWarningSettingsUI(BuffWarningModule module, float width) {
        super(0, 0, width, 0);
        rows = new ArrayList<>(module.settings.selectedEffects.entrySet());
        setSize(width, rows.size() * ROW_H);
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        for (int i = 0; i < rows.size(); i++) {
            float ry = y + i * ROW_H;
            boolean on = rows.get(i).getValue().getValue();
            r.drawRoundedRect(x, ry + 1, width, ROW_H - 2, 4, theme.bgCard);
            // The name box is 48 narrower than the row, leaving room for the switch at the right.
            r.drawTextAligned(Translator.get(rows.get(i).getKey().method_5567()), x + 8, ry, width - 48, ROW_H,
                    11, on ? theme.textTitle : theme.textMuted, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            // The switch track is 24 wide and starts 32 from the right edge, so it ends 8 units
            // inside it.
            float tx = x + width - 32;
            r.drawRoundedRect(tx, ry + 6, 24, 10, 5, on ? theme.accent : Color.withAlpha(theme.bgIcon, 255));
            // The knob sits at the track's right end when on and at its left end when off; ry + 11
            // is the track's vertical middle (ry + 6 + 10 / 2).
            r.drawCircle(on ? tx + 19 : tx + 5, ry + 11, 4, theme.textTitle);
        }
    }

    @Override
    public boolean onMouseClick(double mouseX, double mouseY, int button) {
        // Only the left button counts, and a click anywhere along the row toggles it, not just on
        // the switch.
        if (button != 0 || !isHovered(mouseX, mouseY)) return false;
        int i = (int) ((mouseY - y) / ROW_H);
        // A click exactly on the bottom edge gives index rows.size(), which this check rejects.
        if (i < 0 || i >= rows.size()) return false;
        rows.get(i).getValue().toggle();
        return true;
    }
}
