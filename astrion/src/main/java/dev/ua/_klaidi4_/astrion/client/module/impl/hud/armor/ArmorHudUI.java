/*
 * Lays out and draws a HUD panel of the player's two hand stacks and four equipment slots, each
 * shown as an item icon with an optional "remaining/max" or percentage text. render() runs first:
 * it gathers the stacks, sizes one cell per stack, draws backgrounds and the header through the
 * module, and publishes hit bounds. It also stores the cells and layout in the current* fields,
 * which renderItems() then reads to draw icons and text with Minecraft's item renderer and font.
 * The two passes must run in that order each frame. In merged mode all cells share one block
 * placed by the module; otherwise each cell sits at its own HudElement's position and scale.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.armor;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_918;

/**
 * Reads every setting from the module it was given and keeps only the last computed layout between
 * the two render passes.
 */
class ArmorHudUI {
    private final ArmorHudModule module;

    public ArmorHudUI(ArmorHudModule module) {
        this.module = module;
    }

    /**
     * Pairs a stack to display with the HudElement that supplies its position, scale and bounds
     * when cells are not merged.
     */
    private record ArmorEntry(class_1799 stack, HudElement element) {}

    /**
     * Sizes and offsets are in unscaled units, and each rel offset is measured from the cell's
     * top-left corner; color is the text color, white unless colored mode picked one.
     */
    private record CellData(ArmorEntry entry, String txt, int color, float cellW, float cellH, float itemRelX, float itemRelY, float txtRelX, float txtRelY) {}

    // Стан, збережений у render() для renderItems()
    private final List<CellData> currentCells = new ArrayList<>();
    /**
     * The merged-only fields below (orientation, pixel origin, renderW, headerH, spacing, totals)
     * are written only in merged mode, and renderItems() reads them only when currentMerged is
     * true.
     */
    private boolean currentMerged;
    private boolean currentIsHoriz;
    private float currentScale, currentCorrection, currentPixelX, currentPixelY;
    private float currentRenderW, currentHeaderH;
    private int currentSpacing;
    private float currentTotalW, currentTotalH;
    private boolean currentIsCustom;
    private String currentTextPos;

    /**
     * Rebuilds currentCells from scratch on every call, so renderItems() always draws the layout
     * computed in the most recent call.
     */
    public void render(Renderer r, float screenW, float screenH, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null || module == null || module.settings == null) return;

        ArmorHudSettings s = module.settings;
        // The editor counts as open when the static flag is set or when the current screen's class
        // name contains "HudEditor".
        boolean isEditor = HudEditorScreen.isOpen || (mc.field_1755 != null && mc.field_1755.getClass().getSimpleName().contains("HudEditor"));

        List<ArmorEntry> entries = new ArrayList<>();
        // Bounds of all six slot elements are zeroed first, so a slot that is hidden or empty this
        // frame keeps zero-size bounds unless the non-merged branch sets them again below.
        if (module.mainHand != null) module.mainHand.updateBounds(0, 0, 0, 0);
        if (module.offHand != null) module.offHand.updateBounds(0, 0, 0, 0);
        if (module.helmet != null) module.helmet.updateBounds(0, 0, 0, 0);
        if (module.chestplate != null) module.chestplate.updateBounds(0, 0, 0, 0);
        if (module.leggings != null) module.leggings.updateBounds(0, 0, 0, 0);
        if (module.boots != null) module.boots.updateBounds(0, 0, 0, 0);
        // Entries are added in a fixed order: main hand, helmet, chestplate, leggings, boots, off
        // hand; that order is the order of cells in the panel.
        if (s.showMainHand.getValue() && module.mainHand != null) {
            class_1799 st = mc.field_1724.method_6047();
            // In the editor an empty slot is replaced by a preview stack with a preset method_7974
            // value, so the cell can still be seen and placed; outside the editor an empty slot
            // adds no entry.
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_22022); // Попередній перегляд у редакторі
                st.method_7974(150);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.mainHand));
        }
        if (s.showHelmet.getValue() && module.helmet != null) {
            // The equipment slots are read by index: 3 for helmet, 2 for chestplate, 1 for
            // leggings and 0 for boots.
            class_1799 st = mc.field_1724.method_31548().method_7372(3);
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_22027);
                st.method_7974(80);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.helmet));
        }
        if (s.showChestplate.getValue() && module.chestplate != null) {
            class_1799 st = mc.field_1724.method_31548().method_7372(2);
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_22028);
                st.method_7974(180);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.chestplate));
        }
        if (s.showLeggings.getValue() && module.leggings != null) {
            class_1799 st = mc.field_1724.method_31548().method_7372(1);
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_22029);
                st.method_7974(100);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.leggings));
        }
        if (s.showBoots.getValue() && module.boots != null) {
            class_1799 st = mc.field_1724.method_31548().method_7372(0);
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_22030);
                st.method_7974(40);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.boots));
        }
        if (s.showOffHand.getValue() && module.offHand != null) {
            class_1799 st = mc.field_1724.method_6079();
            if (st.method_7960() && isEditor) {
                st = new class_1799(class_1802.field_8255);
                st.method_7974(90);
            }
            if (!st.method_7960()) entries.add(new ArmorEntry(st, module.offHand));
        }
        // Clearing before the empty check matters: with no entries, renderItems() finds an empty
        // list and draws nothing instead of last frame's cells.
        currentCells.clear();
        if (entries.isEmpty()) {
            module.updateBounds(0, 0, 0, 0);
            return;
        }

        boolean isCustom = "Custom".equals(s.style.getValue());
        boolean isHoriz = "Horizontal".equals(s.layout.getValue());
        boolean merged = s.merged.getValue();

        String format = s.format.getValue();
        boolean showText = !"None".equals(format);
        boolean colored = s.colored.getValue();
        String textPos = s.textPos.getValue();

        float scale = module.scale.getValue().floatValue();
        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        // The ratio of the platform scale factor to the window's scale value, used in
        // renderItems() to bring pixel positions computed here into the item renderer's coordinate
        // space.
        float correction = cScale / mcScale;
        ThemePalette theme = AstrionEngine.getInstance().getTheme();

        float radius = module.rounding.getValue().floatValue();

        int itemSize = 16;
        // Custom style uses padding 4 and spacing 2; any other style uses 2 and 1.
        float padding = isCustom ? 4f : 2f;
        class_327 mcFont = mc.field_1772;

        List<CellData> cells = currentCells;
        for (ArmorEntry entry : entries) {
            String txt = "";
            int color = 0xFFFFFF;
            // Text is made only for stacks whose method_7936 value is positive, which also keeps
            // getText() and getColor() from dividing by zero.
            if (showText && entry.stack.method_7936() > 0) {
                txt = getText(entry.stack, format);
                if (colored) color = getColor(entry.stack);
            }

            int txtW = txt.isEmpty() ? 0 : mcFont.method_1727(txt);
            // A fixed 8-unit line height is used for text.
            int txtH = txt.isEmpty() ? 0 : 8;

            float cellW, cellH, itemRelX, itemRelY, txtRelX, txtRelY;

            if (txt.isEmpty()) {
                // Немає тексту - лише іконка з відступами
                cellW = itemSize + padding * 2;
                cellH = itemSize + padding * 2;
                itemRelX = padding;
                itemRelY = padding;
                txtRelX = 0;
                txtRelY = 0;
            } else {
                // ПІДТРИМКА 4 ПОЗИЦІЙ ТЕКСТУ:
                switch (textPos) {
                    // Example with padding 2 and txtW 30: cellW = 2+16+4+30+2 = 54, cellH =
                    // max(16,8)+4 = 20, the icon sits at y 2 and the text at y 6, both vertically
                    // centered.
                    case "Right" -> {
                        // [Icon] Text (Горизонтально)
                        cellW = padding + itemSize + 4 + txtW + padding;
                        cellH = Math.max(itemSize, txtH) + padding * 2;
                        itemRelX = padding;
                        itemRelY = (cellH - itemSize) / 2f;
                        txtRelX = padding + itemSize + 4;
                        txtRelY = (cellH - txtH) / 2f;
                    }
                    case "Left" -> {
                        // Text [Icon] (Горизонтально)
                        cellW = padding + txtW + 4 + itemSize + padding;
                        cellH = Math.max(itemSize, txtH) + padding * 2;
                        txtRelX = padding;
                        txtRelY = (cellH - txtH) / 2f;
                        itemRelX = padding + txtW + 4;
                        itemRelY = (cellH - itemSize) / 2f;
                    }
                    // Top and Bottom add 4 extra units of width and center icon and text
                    // horizontally inside the cell.
                    case "Top" -> {
                        // Text
                        //[Icon] (Вертикально)
                        cellW = Math.max(itemSize, txtW) + padding * 2 + 4;
                        cellH = padding + txtH + 2 + itemSize + padding;
                        txtRelX = (cellW - txtW) / 2f;
                        txtRelY = padding;
                        itemRelX = (cellW - itemSize) / 2f;
                        itemRelY = padding + txtH + 2;
                    }
                    case "Bottom" -> {
                        //[Icon]
                        // Text (Вертикально, за замовчуванням)
                        cellW = Math.max(itemSize, txtW) + padding * 2 + 4;
                        cellH = padding + itemSize + 2 + txtH + padding;
                        itemRelX = (cellW - itemSize) / 2f;
                        itemRelY = padding;
                        txtRelX = (cellW - txtW) / 2f;
                        txtRelY = padding + itemSize + 2;
                    }
                    // Any unrecognized textPos value falls back to the same layout as Bottom.
                    default -> {
                        cellW = Math.max(itemSize, txtW) + padding * 2 + 4;
                        cellH = padding + itemSize + 2 + txtH + padding;
                        itemRelX = (cellW - itemSize) / 2f;
                        itemRelY = padding;
                        txtRelX = (cellW - txtW) / 2f;
                        txtRelY = padding + itemSize + 2;
                    }
                }
            }

            cells.add(new CellData(entry, txt, color, cellW, cellH, itemRelX, itemRelY, txtRelX, txtRelY));
        }

        // Cells are summed along the layout axis with spacing between them, and the largest cell
        // sets the cross size; for horizontal widths 20 and 54 with spacing 1, totalW = 21 + 55 -
        // 1 = 75.
        if (merged) {
            float totalW = 0, totalH = 0;
            int spacing = isCustom ? 2 : 1;
            if (isHoriz) {
                for (CellData c : cells) { totalW += c.cellW + spacing; totalH = Math.max(totalH, c.cellH); }
                totalW -= spacing;
            } else {
                for (CellData c : cells) { totalW = Math.max(totalW, c.cellW); totalH += c.cellH + spacing; }
                totalH -= spacing;
            }

            // Header sizes come back already scaled, so they are divided by scale to match the
            // unscaled cell totals; the header sits above the cells and widens the block if it is
            // wider.
            float headerW = module.getHeaderWidth(r, scale, theme) / scale;
            float headerH = module.getHeaderHeight(scale) / scale;
            float renderW = Math.max(totalW, headerW);
            float renderH = totalH + headerH;

            float nvgW = renderW * scale;
            float nvgH = renderH * scale;
            // The module converts its stored position into pixels using the scaled block size.
            float pixelX = module.getPixelX(screenW, nvgW);
            float pixelY = module.getPixelY(screenH, nvgH);

            currentMerged = true;
            currentIsHoriz = isHoriz;
            currentScale = scale;
            currentCorrection = correction;
            currentPixelX = pixelX;
            currentPixelY = pixelY;
            currentRenderW = renderW;
            currentHeaderH = headerH;
            currentSpacing = spacing;
            currentTotalW = totalW;
            currentTotalH = totalH;
            currentIsCustom = isCustom;
            currentTextPos = s.textPos.getValue();

            if (isCustom)
            {
                // Radius is capped at half the shorter side; for a 75x20 block and rounding 12 the
                // radius becomes 10.
                float cappedRadius = Math.min(radius, Math.min(nvgW, nvgH) / 2f);
                module.drawBackground(r, pixelX, pixelY, nvgW, nvgH, cappedRadius, theme);
            }

            if (module.showHeader.getValue()) module.renderHeader(r, pixelX, pixelY, nvgW, scale, theme);

            // Модуль отримує спільні межі, окремі елементи - порожні
            module.updateBounds(pixelX, pixelY, nvgW, nvgH);

            // In merged mode only the module is a hit target, so the per-slot bounds stay zero.
            for (ArmorEntry e : entries) {
                if (e.element != null) e.element.updateBounds(0, 0, 0, 0);
            }

        } else {
            // Each cell is placed and scaled by its own element; the module's bounds become the
            // rectangle enclosing all of them.
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxBX = Float.MIN_VALUE, maxBY = Float.MIN_VALUE;
            currentMerged = false;
            currentScale = scale;
            currentCorrection = correction;
            currentIsCustom = isCustom;
            currentTextPos = s.textPos.getValue();

            for (CellData c : cells) {
                HudElement el = c.entry.element;
                if (el == null) continue;
                float elScale = el.getScale().getValue().floatValue();
                float elW = c.cellW * elScale;
                float elH = c.cellH * elScale;
                float pixelX = el.getPixelX(screenW, elW);
                float pixelY = el.getPixelY(screenH, elH);

                if (isCustom) {
                    module.drawBackground(r, pixelX, pixelY, elW, elH, Math.min(radius, Math.min(elW, elH) / 2f), theme);
                }

                el.updateBounds(pixelX, pixelY, elW, elH);
                minX = Math.min(minX, pixelX); minY = Math.min(minY, pixelY);
                maxBX = Math.max(maxBX, pixelX + elW); maxBY = Math.max(maxBY, pixelY + elH);
            }

            // minX stays at Float.MAX_VALUE only when every cell was skipped for a null element,
            // and then the module gets zero bounds.
            if (minX < Float.MAX_VALUE) module.updateBounds(minX, minY, maxBX - minX, maxBY - minY);
            else module.updateBounds(0, 0, 0, 0);
        }
    }

    /**
     * Must run after render() in the same frame, since it draws only from the stored cells and
     * layout fields.
     */
    public void renderItems(float screenW, float screenH, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null || currentCells.isEmpty()) return;

        class_918 itemRenderer = mc.method_1480();
        class_327 font = mc.field_1772;
        class_4587 matrices = new class_4587();

        if (currentMerged) {
            // The origin is converted back to unscaled units and pushed down by the header height,
            // so the cells start below the header.
            float baseX = currentPixelX / currentScale;
            float baseY = currentPixelY / currentScale + currentHeaderH;
            // When the header is wider than the cells, the cell run is centered horizontally
            // inside the block.
            float curX = (currentRenderW - currentTotalW) / 2f;
            float curY = 0f;

            for (CellData c : currentCells) {
                float drawX = curX, drawY = curY;

                // Cells of different size are aligned by text position: in a vertical stack, Left
                // right-aligns them and Top or Bottom centers them; in a row, Top bottom-aligns
                // them and Right or Left centers them vertically; other cases stay at the start.
                if (!currentIsHoriz) {
                    if ("Left".equals(currentTextPos)) drawX += currentTotalW - c.cellW;
                    else if ("Top".equals(currentTextPos) || "Bottom".equals(currentTextPos)) drawX += (currentTotalW - c.cellW) / 2f;
                } else {
                    if ("Top".equals(currentTextPos)) drawY += currentTotalH - c.cellH;
                    else if ("Right".equals(currentTextPos) || "Left".equals(currentTextPos)) drawY += (currentTotalH - c.cellH) / 2f;
                }

                drawCellItem(itemRenderer, font, c, drawX, drawY, currentScale, currentCorrection, baseX, baseY);
                drawCellText(matrices, font, c, drawX, drawY, currentScale, currentCorrection, baseX, baseY, currentIsCustom);

                // The cursor advances by the cell's size plus the spacing, matching the totals
                // computed in render().
                if (currentIsHoriz) curX += c.cellW + currentSpacing;
                else curY += c.cellH + currentSpacing;
            }
        } else {
            for (CellData c : currentCells) {
                HudElement el = c.entry.element;
                if (el == null) continue;
                float elScale = el.getScale().getValue().floatValue();
                float elW = c.cellW * elScale;
                float elH = c.cellH * elScale;

                // The element's pixel position is divided by its scale, because drawCellItem() and
                // drawCellText() apply that scale again before translating.
                float drawX = el.getPixelX(screenW, elW) / elScale;
                float drawY = el.getPixelY(screenH, elH) / elScale;

                drawCellItem(itemRenderer, font, c, 0, 0, elScale, currentCorrection, drawX, drawY);
                drawCellText(matrices, font, c, 0, 0, elScale, currentCorrection, drawX, drawY, currentIsCustom);
            }
        }
    }

    /**
     * Positions are truncated to whole units before the item is drawn, so fractional centering
     * offsets round toward zero.
     */
    private void drawCellItem(class_918 itemRenderer, class_327 font, CellData c, float offX, float offY, float scale, float correction, float baseX, float baseY) {
        int itemRelX = (int)(offX + c.itemRelX);
        int itemRelY = (int)(offY + c.itemRelY);

        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        class_308.method_24211();
        // Scaling by correction and scale before the translation means baseX ends up multiplied by
        // both, which turns the unscaled origin back into a screen position.
        RenderSystem.getModelViewStack().method_22905(correction, correction, 1.0F);
        RenderSystem.getModelViewStack().method_22905(scale, scale, 1.0F);
        RenderSystem.getModelViewStack().method_46416(baseX, baseY, 0.0F);
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        class_4587 astrionMs = new class_4587();
        astrionMs.method_22903();
        // The item is drawn at z 100, below the text, which drawCellText() places at z 200.
        astrionMs.method_46416(0, 0, 100);
        itemRenderer.method_4023(astrionMs, c.entry.stack, itemRelX, itemRelY);
        itemRenderer.method_4025(astrionMs, font, c.entry.stack, itemRelX, itemRelY);
        astrionMs.method_22909();

        // Blend and depth test are turned off and the model-view stack is popped, so the renderer
        // state here does not carry into later drawing.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Applies the same correction, scale and base translation as drawCellItem(), so the text lines
     * up with its icon in the same cell.
     */
    private void drawCellText(class_4587 matrices, class_327 font, CellData c, float offX, float offY, float scale, float correction, float baseX, float baseY, boolean isCustom) {
        if (!c.txt.isEmpty()) {
            float txtRelX = offX + c.txtRelX;
            float txtRelY = offY + c.txtRelY;
            matrices.method_22903();
            matrices.method_22905(correction, correction, 1.0F);
            matrices.method_22905(scale, scale, 1.0F);
            matrices.method_46416(baseX, baseY, 0.0F);
            matrices.method_46416(txtRelX, txtRelY, 200.0F);

            // Custom style draws with method_1729; other styles use method_1720.
            if (isCustom) {
                font.method_1729(matrices, c.txt, 0, 0, c.color);
            } else {
                font.method_1720(matrices, c.txt, 0, 0, c.color);
            }
            matrices.method_22909();
        }
    }

    /**
     * Requires a positive max, which render() checks. Example: max 200 and dmg 50 give rem 150,
     * shown as "150/200" or, for Percentage, as "75%".
     */
    private String getText(class_1799 stack, String format) {
        int max = stack.method_7936();
        int dmg = stack.method_7919();
        int rem = max - dmg;
        // The cast truncates, so 149 of 200 shows as 74%, not 75%.
        if ("Percentage".equals(format)) return (int)(((float)rem / max) * 100) + "%";
        return rem + "/" + max;
    }

    private int getColor(class_1799 stack) {
        int max = stack.method_7936();
        int dmg = stack.method_7919();
        // The fraction is clamped at zero, then divided by three and passed with two 1.0 arguments
        // to class_3532.method_15369, whose result is the text color; a full stack passes 1/3 and
        // 0.75 passes 0.25.
        float f = Math.max(0.0f, ((float)max - dmg) / max);
        return class_3532.method_15369(f / 3.0f, 1.0f, 1.0f);
    }
}
