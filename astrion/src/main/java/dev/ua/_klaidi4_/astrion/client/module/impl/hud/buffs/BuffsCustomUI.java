/*
 * Each row is one entry of the module's individualColors map, copied in order once at
 * construction. Both render and onMouseClick find a row at y + index * ROW_H and share stripX and
 * stripW, so the drawn hue strip and its clickable area line up.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_3532;

/**
 * The "Effect Colors" tab: one row per effect with its translated name, a swatch and a hue strip.
 * A left click on the strip sets the name colour to that hue; a right click on the row gives the
 * effect its own colour back. The colours apply in the "Individual" name colour mode.
 */
public class BuffsCustomUI extends Component {

    /**
     * The component's height is rows times ROW_H; with 30 rows it is 660.
     */
    private static final float ROW_H = 22f;
    /**
     * The strip is drawn as 24 flat segments, each sw / 24 wide.
     */
    private static final int HUE_STEPS = 24;

    private final List<Map.Entry<class_1291, ColorSetting>> rows;

    public BuffsCustomUI(BuffsModule module, float width) {
        super(0, 0, width, 0);
        // The list holds the map's own ColorSetting objects, so setValue here changes the settings
        // the HUD reads; effects added to the map later would not get a row.
        rows = new ArrayList<>(module.settings.individualColors.entrySet());
        setSize(width, rows.size() * ROW_H);
    }

    /**
     * The strip starts at 55% of the width; with width 200 it starts at x + 110.
     */
    private float stripX() {
        return x + width * 0.55f;
    }

    /**
     * The strip ends 8 units short of the right edge; with width 200 it is 82 wide.
     */
    private float stripW() {
        return width * 0.45f - 8;
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        float sx = stripX(), sw = stripW();
        for (int i = 0; i < rows.size(); i++) {
            float ry = y + i * ROW_H;
            int color = rows.get(i).getValue().getValue();
            r.drawRoundedRect(x, ry + 1, width, ROW_H - 2, 4, theme.bgCard);
            r.drawRoundedRect(x + 6, ry + 6, 10, 10, 3, color);
            // The name box stops 4 units before the strip, so long names do not run into it.
            r.drawTextAligned(Translator.get(rows.get(i).getKey().method_5567()), x + 22, ry, sx - x - 26, ROW_H,
                    11, theme.textNormal, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            float seg = sw / HUE_STEPS;
            for (int h = 0; h < HUE_STEPS; h++) {
                // Each segment is widened by half a unit so fractional widths leave no seams;
                // OR-ing 0xFF000000 makes the colour opaque.
                r.drawRect(sx + h * seg, ry + 8, seg + 0.5f, 6, class_3532.method_15369(h / (float) HUE_STEPS, 1f, 1f) | 0xFF000000);
            }
        }
    }

    @Override
    public boolean onMouseClick(double mouseX, double mouseY, int button) {
        if (!isHovered(mouseX, mouseY)) return false;
        // The cast truncates, so an offset of 50 gives 50 / 22 = 2.27, which is row 2.
        int i = (int) ((mouseY - y) / ROW_H);
        if (i < 0 || i >= rows.size()) return false;
        ColorSetting setting = rows.get(i).getValue();
        // A right click anywhere on the row restores the same colour the setting was built with in
        // BuffsSettings.
        if (button == 1) {
            setting.setValue(rows.get(i).getKey().method_5556() | 0xFF000000);
            return true;
        }
        float sx = stripX();
        // A left click outside the strip is not consumed, so it can reach other components.
        if (button != 0 || mouseX < sx || mouseX > sx + stripW()) return false;
        // Unlike the 24 drawn segments, the hue here is continuous: a click halfway across sets
        // hue 0.5.
        setting.setValue(class_3532.method_15369((float) ((mouseX - sx) / stripW()), 1f, 1f) | 0xFF000000);
        return true;
    }
}
