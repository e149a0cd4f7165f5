/*
 * Draws a HUD counter that groups matching class_1744 stacks from the slots getArrows scans into
 * entries, and lays them out in a row or column in the module's expand direction. render measures
 * the entries, sizes and places the panel through the module, and draws the background, header and
 * counts. It then stores that layout in the saved fields. renderItems reuses the stored layout to
 * draw each entry's stack in the same spot with the item renderer, so render must run first in a
 * frame or the stacks land at the previous frame's positions. When nothing matches, one
 * placeholder entry with count 0 is shown.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.arrowcounter;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1744;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_918;

class ArrowCounterUI {
    private final ArrowCounterModule module;

    /**
     * Layout from the last render call, read by renderItems. savedValid stays false until render
     * has finished one layout, so renderItems draws nothing before that.
     */
    private float savedPixelX, savedPixelY, savedContentY, savedScale;
    private boolean savedValid = false;
    private final List<ArrowEntry> savedEntries = new ArrayList<>();
    private String savedDirection = "Right";

    public ArrowCounterUI(ArrowCounterModule module) {
        this.module = module;
    }

    /**
     * One counter cell holding a representative stack, the summed count and its text, with sizes
     * in unscaled units. Width is a 20-unit icon column plus the text width plus 8 units of
     * padding, so a text width of 9 gives 37. Height is fixed at 22.
     */
    private static class ArrowEntry {
        class_1799 stack;
        int count;
        String text;
        float width, height;
        float textW;

        ArrowEntry(class_1799 stack, int count, Renderer r, float fontSize, String fontFamily) {
            this.stack = stack;
            this.count = count;
            this.height = 22f;

            this.text = String.valueOf(count);
            this.textW = r.getTextWidth(this.text, fontSize, fontFamily);
            this.width = 20f + textW + 8f;
        }
    }

    /**
     * Scans every inventory slot but the last, which is the off hand, then the offhand stack
     * separately; returns an empty list when there is no player.
     */
    private List<ArrowEntry> getArrows(class_310 mc, Renderer r, float fontSize, String fontFamily) {
        List<ArrowEntry> entries = new ArrayList<>();
        if (mc.field_1724 == null) return entries;

        for (int i = 0; i < mc.field_1724.method_31548().method_5439() - 1; i++) {
            class_1799 stack = mc.field_1724.method_31548().method_5438(i);
            addArrowIfValid(entries, stack, r, fontSize, fontFamily);
        }

        addArrowIfValid(entries, mc.field_1724.method_6079(), r, fontSize, fontFamily);

        return entries;
    }

    /**
     * Merges into the first entry for which both method_7984 and method_7975 return true, adding
     * method_7947 and re-measuring the text and width. Otherwise it appends a new entry holding
     * method_7972's result. Empty stacks and items that are not class_1744 are ignored. Entries
     * keep the order in which their first stack was seen, and that order sets the display order.
     */
    private void addArrowIfValid(List<ArrowEntry> entries, class_1799 stack, Renderer r, float fontSize, String fontFamily) {
        if (!stack.method_7960() && stack.method_7909() instanceof class_1744) {
            for (ArrowEntry entry : entries) {
                if (class_1799.method_7984(entry.stack, stack) && class_1799.method_7975(entry.stack, stack)) {
                    entry.count += stack.method_7947();
                    entry.text = String.valueOf(entry.count);
                    entry.textW = r.getTextWidth(entry.text, fontSize, fontFamily);
                    entry.width = 20f + entry.textW + 8f;
                    return;
                }
            }
            entries.add(new ArrowEntry(stack.method_7972(), stack.method_7947(), r, fontSize, fontFamily));
        }
    }

    public void render(Renderer r, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn while field_1842 is set, unless the HUD editor is open.
        if (mc.field_1724 == null || (mc.field_1690.field_1842 && !HudEditorScreen.isOpen)) return;

        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        float scale = module.scale.getValue().floatValue();
        String direction = module.settings.expandDirection.getValue();

        boolean showHeader = module.showHeader.getValue();
        float fontSize = 16f * scale;

        List<ArrowEntry> entries = getArrows(mc, r, fontSize, theme.fontBold);

        // The placeholder keeps the panel visible and sized when nothing matches, and its zero
        // count selects the muted text colour below.
        if (entries.isEmpty()) {
            entries.add(new ArrowEntry(new class_1799(class_1802.field_8107), 0, r, fontSize, theme.fontBold));
        }

        float totalW = 0;
        float totalH = 0;
        // Any direction other than Right or Left is laid out as a column.
        boolean isHorizontal = direction.equals("Right") || direction.equals("Left");

        // A row sums the widths plus a 2-unit gap between entries, so widths 37 and 45 give 84 by
        // 22. A column takes the widest entry and stacks 22-unit cells with gaps, so three entries
        // are 3*22+2*2 = 70 high.
        if (isHorizontal) {
            totalH = 22f;
            for (ArrowEntry e : entries) totalW += e.width;
            if (entries.size() > 1) totalW += (entries.size() - 1) * 2f;
        } else {
            for (ArrowEntry e : entries) {
                if (e.width > totalW) totalW = e.width;
            }
            totalH = entries.size() * 22f;
            if (entries.size() > 1) totalH += (entries.size() - 1) * 2f;
        }

        float basePixelW = totalW * scale;
        float basePixelH = totalH * scale;

        // The panel is as wide as the wider of content and header, and adds the header height
        // above the content. This final size is what updateBounds receives.
        float headerW = module.getHeaderWidth(r, scale, theme);
        float headerH = module.getHeaderHeight(scale);
        float renderWidth = Math.max(basePixelW, headerW);
        float renderHeight = basePixelH + headerH;

        float pixelX = module.getPixelX(screenWidth, renderWidth);
        float pixelY = module.getPixelY(screenHeight, renderHeight);

        module.updateBounds(pixelX, pixelY, renderWidth, renderHeight);

        // Stored so renderItems can put the stacks beside the text drawn here. savedEntries is
        // replaced in full each frame.
        savedPixelX = pixelX;
        savedPixelY = pixelY;
        savedContentY = pixelY + headerH;
        savedScale = scale;
        savedDirection = direction;
        savedEntries.clear();
        savedEntries.addAll(entries);
        savedValid = true;

        float roundVal = module.rounding.getValue().floatValue() * scale;
        // Clamped so the corner radius never exceeds half the panel height.
        roundVal = Math.min(roundVal, renderHeight / 2f);
        module.drawBackground(r, pixelX, pixelY, renderWidth, renderHeight, roundVal, theme);

        if (showHeader) {
            module.renderHeader(r, pixelX, pixelY, renderWidth, scale, theme);
        }

        float currentX = pixelX;
        float currentY = savedContentY;

        // Left starts at the right edge and Up at the bottom of the content. In those directions
        // the loop subtracts the entry size before drawing, so entries grow away from that anchor.
        if (direction.equals("Left")) {
            currentX = pixelX + renderWidth;
        } else if (direction.equals("Up")) {
            currentY = savedContentY + basePixelH;
        }

        for (ArrowEntry e : entries) {
            float ePixelW = e.width * scale;
            float ePixelH = 22f * scale;

            float drawX = currentX;
            float drawY = currentY;

            if (direction.equals("Left")) {
                drawX -= ePixelW;
            } else if (direction.equals("Up")) {
                drawY -= ePixelH;
            }

            int textColor = (e.count > 0) ? theme.textTitle : theme.textMuted;

            // Text starts 20 scaled units in, leaving the icon column that renderItems fills. It
            // is left-aligned and vertically centred in the rest of the cell.
            r.drawTextAligned(e.text, drawX + 20f * scale, drawY, ePixelW - 20f * scale, ePixelH,
                    fontSize, textColor, theme.fontBold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

            // Advances by the cell size plus a 2-unit scaled gap. renderItems repeats the same
            // stepping, and the two must stay in step.
            if (direction.equals("Right")) {
                currentX += ePixelW + 2f * scale;
            } else if (direction.equals("Left")) {
                currentX -= (ePixelW + 2f * scale);
            } else if (direction.equals("Down")) {
                currentY += ePixelH + 2f * scale;
            } else if (direction.equals("Up")) {
                currentY -= (ePixelH + 2f * scale);
            }
        }
    }

    public void renderItems(float screenWidth, float screenHeight, float delta) {
        if (!savedValid) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || (mc.field_1690.field_1842 && !HudEditorScreen.isOpen)) return;

        class_918 itemRenderer = mc.method_1480();
        float currentX = savedPixelX;
        float currentY = savedContentY;

        // The Left and Up starting points are recomputed from the saved entries with the same
        // formulas render used for renderWidth and basePixelH.
        if (savedDirection.equals("Left")) {
            float totalPixelW = 0;
            for (ArrowEntry e : savedEntries) totalPixelW += e.width * savedScale;
            if (savedEntries.size() > 1) totalPixelW += (savedEntries.size() - 1) * 2f * savedScale;
            currentX = savedPixelX + Math.max(totalPixelW, module.getHeaderWidth(null, savedScale, AstrionEngine.getInstance().getTheme()));
        } else if (savedDirection.equals("Up")) {
            float totalPixelH = savedEntries.size() * 22f * savedScale;
            if (savedEntries.size() > 1) totalPixelH += (savedEntries.size() - 1) * 2f * savedScale;
            currentY = savedContentY + totalPixelH;
        }

        // correction maps engine coordinates to the window's scale: an engine factor of 2 and a
        // method_4495() of 3 give 0.667. The stack is then also scaled by savedScale, so positions
        // below are divided by savedScale to stay in engine pixels.
        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        float correction = cScale / mcScale;

        // This outer push is matched by the pop at the end. Each entry pushes and pops its own
        // level, so translations don't build up from one entry to the next.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        class_308.method_24211();

        RenderSystem.getModelViewStack().method_22905(correction, correction, 1.0f);
        RenderSystem.getModelViewStack().method_22905(savedScale, savedScale, 1.0f);

        for (ArrowEntry e : savedEntries) {
            float ePixelW = e.width * savedScale;
            float ePixelH = 22f * savedScale;

            float drawX = currentX;
            float drawY = currentY;

            if (savedDirection.equals("Left")) {
                drawX -= ePixelW;
            } else if (savedDirection.equals("Up")) {
                drawY -= ePixelH;
            }

            RenderSystem.getModelViewStack().method_22903();
            RenderSystem.applyModelViewMatrix();

            // The +2 and +3 offsets are in unscaled units and inset the stack within the icon
            // column.
            RenderSystem.getModelViewStack().method_46416(
                    (drawX / savedScale) + 2f,
                    (drawY / savedScale) + 3f,
                    0f
            );
            // The item shader reads the applied matrix, so the scales and this move are applied.
            RenderSystem.applyModelViewMatrix();

            // A fresh local stack carries only the 100 z offset for the item draw, while the x/y
            // placement lives on the model-view stack.
            class_4587 astrionMs = new class_4587();
            astrionMs.method_22903();
            astrionMs.method_46416(0, 0, 100.0f);
            itemRenderer.method_4023(astrionMs, e.stack, 0, 0);
            astrionMs.method_22909();

            RenderSystem.getModelViewStack().method_22909();
            RenderSystem.applyModelViewMatrix();

            if (savedDirection.equals("Right")) {
                currentX += ePixelW + 2f * savedScale;
            } else if (savedDirection.equals("Left")) {
                currentX -= (ePixelW + 2f * savedScale);
            } else if (savedDirection.equals("Down")) {
                currentY += ePixelH + 2f * savedScale;
            } else if (savedDirection.equals("Up")) {
                currentY -= (ePixelH + 2f * savedScale);
            }
        }

        // Restores the shader colour, blend and depth state, and pops the outer level so later
        // drawing starts from the prior matrix.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
    }
}
