/*
 * Lays out and draws the scoreboard from parallel lists of line texts and score strings. A
 * measuring pass computes the widths and heights and stores the unscaled size in lastMcWidth and
 * lastMcHeight for the module's bounds. The matrix stack is then pushed, translated to the
 * module's position and scaled before anything is drawn, and popped at the end. In Custom mode the
 * first separateLines minus one lines sit with the title above the box; otherwise the title sits
 * inside the box above all lines.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard;

import dev.ua._klaidi4_.astrion.client.utils.GLShapes;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

class ScoreboardUI {

    private final ScoreboardModule module;
    private final ScoreboardSettings settings;

    /**
     * Unscaled width and height of the last board laid out, read by ScoreboardModule.renderHud.
     */
    public float lastMcWidth = 150;
    public float lastMcHeight = 150;

    public ScoreboardUI(ScoreboardModule module, ScoreboardSettings settings) {
        this.module = module;
        this.settings = settings;
    }

    public void renderBoard(class_4587 matrices, class_2561 title, List<class_2561> lines, List<String> scores) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        boolean hideNumbers = settings.hideNumbers.getValue();
        boolean isCustom = settings.renderMode.getValue().equals("Custom");
        // Separation applies only in Custom mode; every other mode forces it to 0.
        int sepLines = isCustom ? settings.separateLines.getValue().intValue() : 0;
        int lineSpacing = settings.lineSpacing.getValue().intValue();

        int titleWidth = font.method_27525(title);
        int boxMaxWidth = 0;
        int sepMaxWidth = titleWidth;

        for (int i = 0; i < lines.size(); i++) {
            int w = font.method_27525(lines.get(i));
            if (!hideNumbers && i < scores.size()) {
                w += font.method_1727(": " + scores.get(i));
            }
            if (sepLines > 0 && i < sepLines - 1) {
                sepMaxWidth = Math.max(sepMaxWidth, w);
            } else {
                boxMaxWidth = Math.max(boxMaxWidth, w);
            }
        }

        int padding = isCustom ? 4 : 2;
        int lineHeight = font.field_2000 + lineSpacing;
        // Clamped so that a sepLines of 0 or 1 puts no lines outside the box and a value larger
        // than the list puts all lines outside. Example: 5 lines with sepLines 3 give 2 outside
        // and 3 inside.
        int outsideLinesCount = Math.min(lines.size(), Math.max(0, sepLines - 1));
        int insideLinesCount = lines.size() - outsideLinesCount;

        // A box with no measured lines gets zero width; without separation it still widens to fit
        // the title plus padding.
        int boxWidth = boxMaxWidth > 0 ? boxMaxWidth + padding * 2 : 0;
        if (sepLines == 0) boxWidth = Math.max(boxWidth, titleWidth + padding * 2);

        int boxHeight = (insideLinesCount * lineHeight) + padding * 2;
        // Without separation, the title row and one more padding are added inside the box.
        if (sepLines == 0) boxHeight += font.field_2000 + padding;

        int totalWidth = Math.max(boxWidth, sepMaxWidth);
        // The title row, its padding and the outside lines stack above the box, which then starts
        // at boxY = sepHeight.
        int sepHeight = sepLines > 0 ? font.field_2000 + padding + outsideLinesCount * lineHeight : 0;
        int totalHeight = boxHeight + sepHeight;

        lastMcWidth = totalWidth;
        lastMcHeight = totalHeight;

        // Positions with the game window's size, while renderHud converts to the renderer's screen
        // size.
        float s = module.scale.getValue().floatValue();
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        float totalWidthScaled = totalWidth * s;
        float totalHeightScaled = totalHeight * s;

        float x = module.getPixelX(screenWidth, totalWidthScaled);
        float y = module.getPixelY(screenHeight, totalHeightScaled);

        // After translating and then scaling, local (0,0) is the board's top-left corner and
        // everything below is drawn in unscaled board units.
        matrices.method_22903();
        matrices.method_46416(x, y, 0);
        matrices.method_22905(s, s, 1.0f);

        // With separation the box is centred under the wider area above it; integer division
        // rounds down.
        int boxX = sepLines > 0 ? (totalWidth - boxWidth) / 2 : 0;
        int boxY = sepHeight;

        // Skipped when separation leaves no lines inside the box, because boxHeight is then only
        // the padding.
        if (isCustom && boxHeight > padding * 2) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();

            float rawRadius = module.rounding.getValue().floatValue();
            // The radius is capped at half the box height.
            float radius = Math.min(rawRadius, boxHeight / 2f);

            int bg, border;
            boolean drawBorders;
            float thickness;

            // There are three colour sources: fixed custom colours, theme colours with the chosen
            // alpha, or the theme defaults together with the card radius from the UI constants.
            if (module.customAppearance.getValue()) {
                if (module.useCustomColors.getValue()) {
                    bg = module.customBgColor.getValue().intValue();
                    border = module.customBorderColor.getValue().intValue();
                } else {
                    bg = Color.withAlpha(theme.bgPanel, module.bgAlpha.getValue().intValue());
                    // getBorderColor receives the box's top-left corner in screen space, computed
                    // as x plus boxX times the scale.
                    border = theme.getBorderColor(x + (boxX * s), y + (boxY * s), Color.withAlpha(theme.accent, 255));
                }
                drawBorders = module.showBorder.getValue();
                thickness = module.borderThickness.getValue().floatValue();
            } else {
                bg = theme.bgPanel;
                drawBorders = theme.drawBorders;
                thickness = theme.borderThickness;
                border = theme.getBorderColor(x + (boxX * s), y + (boxY * s), Color.withAlpha(theme.accent, theme.hudBorderAlpha));
                radius = Math.min(AstrionEngine.getInstance().getUIConstants().cardRadius, boxHeight / 2f);
            }

            // A non-positive radius draws a plain filled rectangle, with a zero-radius border if
            // borders are enabled.
            if (radius <= 0) {
                class_332.method_25294(matrices, boxX, boxY, boxX + boxWidth, boxY + boxHeight, bg);
                if (drawBorders) {
                    GLShapes.drawRoundedBorderSafe(matrices.method_23760().method_23761(), boxX, boxY, boxWidth, boxHeight, 0, thickness, border);
                }
            } else {
                GLShapes.drawRoundedRectSafe(matrices.method_23760().method_23761(), boxX, boxY, boxWidth, boxHeight, radius, bg);
                if (drawBorders) {
                    GLShapes.drawRoundedBorderSafe(matrices.method_23760().method_23761(), boxX, boxY, boxWidth, boxHeight, radius, thickness, border);
                }
            }
        } else if (!isCustom) {
            // Non-Custom modes draw a square background using a colour taken from the game options
            // with 0.3.
            int bgColor = mc.field_1690.method_19345(0.3f);
            class_332.method_25294(matrices, boxX, boxY, boxX + boxWidth, boxY + boxHeight, bgColor);
        }

        int currentY = 0;

        // With separation, the title and the outside lines are centred across totalWidth, and
        // their scores are right-aligned at the edge of the sepMaxWidth area. Drawing then resumes
        // inside the box.
        if (sepLines > 0) {
            int titleX = (totalWidth - titleWidth) / 2;
            font.method_30881(matrices, title, titleX, currentY, -1);
            currentY += font.field_2000 + padding;

            for (int i = 0; i < outsideLinesCount; i++) {
                class_2561 txt = lines.get(i);
                int lineX = (totalWidth - sepMaxWidth) / 2;
                font.method_30881(matrices, txt, lineX, currentY, -1);

                if (!hideNumbers && i < scores.size()) {
                    // The score is measured together with its formatting prefix, so the right
                    // alignment includes that prefix.
                    String scoreStr = class_124.field_1061 + scores.get(i);
                    font.method_1720(matrices, scoreStr, lineX + sepMaxWidth - font.method_1727(scoreStr), currentY, -1);
                }
                currentY += lineHeight;
            }
            currentY = boxY + padding;
        } else {
            int titleX = boxX + (boxWidth - titleWidth) / 2;
            font.method_30881(matrices, title, titleX, boxY + padding, -1);
            currentY = boxY + padding + font.field_2000 + padding;
        }

        // Starting at outsideLinesCount keeps any line from being drawn twice. Text is inset by
        // the padding, and scores are right-aligned against the box's inner edge.
        for (int i = outsideLinesCount; i < lines.size(); i++) {
            font.method_30881(matrices, lines.get(i), boxX + padding, currentY, -1);
            if (!hideNumbers && i < scores.size()) {
                String scoreStr = class_124.field_1061 + scores.get(i);
                font.method_1720(matrices, scoreStr, boxX + boxWidth - padding - font.method_1727(scoreStr), currentY, -1);
            }
            currentY += lineHeight;
        }

        // Pops the matrix entry pushed before the translate and scale.
        matrices.method_22909();
    }
}
