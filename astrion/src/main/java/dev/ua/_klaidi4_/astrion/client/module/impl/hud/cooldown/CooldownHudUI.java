/*
 * Draws a cooldown HUD in two passes over the same data: render() lays out boxes, backgrounds and
 * Renderer text, and renderItems() repeats that layout to place item icons, progress overlays and,
 * outside custom style, font text. Both passes take entries from CooldownScanner, sort custom ones
 * first and then by remaining seconds, filter them by display mode, and group them per category
 * through getCategorizedEntries. In merged mode the module places one box holding every entry;
 * otherwise each category element places its own strip of cells along the layout direction. The
 * two passes compute sizes and positions separately, so their measuring and layout code must stay
 * in step or icons drift out of their boxes.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_918;

/**
 * Keeps only the module, its settings and the two size fields; everything else is recomputed on
 * every call.
 */
class CooldownHudUI {

    private final CooldownHudModule module;
    private final CooldownSettings settings;

    // Корневой размер блока
    public float lastMcWidth = 40;
    /**
     * Only the merged branch of render() writes these: it sets both to 0 when nothing is shown and
     * otherwise only grows them through Math.max, so they never shrink back while entries remain;
     * list mode leaves them as they are.
     */
    public float lastMcHeight = 40;

    public CooldownHudUI(CooldownHudModule module, CooldownSettings settings) {
        this.module = module;
        this.settings = settings;
    }

    /**
     * From 60 seconds up this gives whole minutes and whole seconds, e.g. 125.7 → "2м. 5с."; below
     * 60 it rounds to one decimal and shows a comma, e.g. 4.26 → "4,3с.".
     */
    private String formatTime(float seconds) {
        if (seconds >= 60) {
            int m = (int) (seconds / 60);
            int s = (int) (seconds % 60);
            return m + "м. " + s + "с.";
        } else {
            // Locale.US fixes the decimal separator as a dot on every system, so the replace
            // always finds exactly one character to swap for a comma.
            String format = String.format(Locale.US, "%.1f", seconds).replace('.', ',');
            // Drops a zero fraction, e.g. 5.0 → "5,0" → "5" → "5с."; 59.97 also rounds to "60,0"
            // and so prints as "60с.".
            if (format.endsWith(",0")) format = format.substring(0, format.length() - 2);
            return format + "с.";
        }
    }

    /**
     * Every category gets a list, even an empty one, so callers can use map.get(cat) with no null
     * check. Entries keep the order of rawEntries within each category, and EnumMap iterates in
     * enum order, which sets the row order of the merged view.
     */
    private Map<CooldownCategory, List<CooldownEntry>> getCategorizedEntries(List<CooldownEntry> rawEntries, boolean isEditor) {
        Map<CooldownCategory, List<CooldownEntry>> map = new EnumMap<>(CooldownCategory.class);
        for (CooldownCategory cat : CooldownCategory.values()) {
            map.put(cat, new ArrayList<>());
        }

        for (CooldownEntry entry : rawEntries) {
            // The category comes from the entry's stack together with its custom flag.
            CooldownCategory cat = CooldownCategory.classify(entry.getStack(), entry.isCustom());
            map.get(cat).add(entry);
        }

        // In the editor each empty category gets one dummy entry, built from the category's
        // dummyItem with both time arguments at 10 and the custom flag set only for CUSTOM, so
        // every element still has something to show and position.
        if (isEditor) {
            for (CooldownCategory cat : CooldownCategory.values()) {
                if (map.get(cat).isEmpty()) {
                    map.get(cat).add(new CooldownEntry(new class_1799(cat.dummyItem), 10.0f, 10.0f, cat == CooldownCategory.CUSTOM));
                }
            }
        }
        return map;
    }

    /**
     * Draws the backgrounds, header and custom-style text, and records bounds for the module and
     * for each category element; item icons are left to renderItems.
     */
    public void render(Renderer r, float screenW, float screenH, float delta) {
        class_310 mc = class_310.method_1551();
        // The editor counts as open if the static flag is set or mc.field_1755 is non-null and its
        // simple class name contains "HudEditor"; in that case drawing goes on even when
        // mc.field_1724 is null.
        boolean isEditor = HudEditorScreen.isOpen || (mc.field_1755 != null && mc.field_1755.getClass().getSimpleName().contains("HudEditor"));
        if (mc.field_1724 == null && !isEditor) return;

        List<CooldownEntry> rawEntries = CooldownScanner.getActiveCooldowns();
        // Sorts the scanner's list in place: custom entries before non-custom ones, then ascending
        // remaining seconds, so the soonest-ending cooldown comes first within each group.
        rawEntries.sort((a, b) -> {
            if (a.isCustom() && !b.isCustom()) return -1;
            if (!a.isCustom() && b.isCustom()) return 1;
            return Float.compare(a.getRemainingSeconds(), b.getRemainingSeconds());
        });

        // "Custom" keeps only custom entries, "Vanilla" keeps only non-custom ones, and any other
        // value keeps everything.
        String mode = settings.displayMode.getValue();
        if ("Custom".equals(mode)) rawEntries.removeIf(e -> !e.isCustom());
        else if ("Vanilla".equals(mode)) rawEntries.removeIf(CooldownEntry::isCustom);

        Map<CooldownCategory, List<CooldownEntry>> categorized = getCategorizedEntries(rawEntries, isEditor);

        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        class_327 font = mc.field_1772;

        boolean customStyle = "Custom".equals(settings.style.getValue());
        boolean merged = settings.merged.getValue();
        boolean globalShowName = settings.showName.getValue();
        String format = settings.timerFormat.getValue();

        float scale = module.scale.getValue();

        // Merged mode concatenates all categories into one list and draws one box under an
        // optional header.
        if (merged) {
            List<CooldownEntry> entries = new ArrayList<>();
            for (List<CooldownEntry> list : categorized.values()) entries.addAll(list);

            // With nothing to show, the size fields and the module bounds all drop to zero and
            // nothing is drawn.
            if (entries.isEmpty()) {
                lastMcWidth = 0; lastMcHeight = 0;
                module.updateBounds(0,0,0,0);
                return;
            }

            // Measures the widest name and the widest time in unscaled layout units: through
            // Renderer at size 11 in custom style, with the game font otherwise, matching how the
            // text is drawn later.
            float maxNameW = 0;
            float maxTimeW = 0;
            String[] formattedTimes = new String[entries.size()];
            String[] names = new String[entries.size()];

            for (int i = 0; i < entries.size(); i++) {
                CooldownEntry entry = entries.get(i);
                names[i] = entry.getStack().method_7964().getString();

                String timeTxt = "";
                // "None" leaves the time empty; "Percentage" truncates progress times 100, e.g.
                // 0.456 → "45%"; any other value goes through formatTime.
                if (!"None".equals(format)) {
                    if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                    else timeTxt = formatTime(entry.getRemainingSeconds());
                }
                formattedTimes[i] = timeTxt;

                float nW = 0;
                float tW = 0;

                if (customStyle) {
                    if (globalShowName) nW = r.getTextWidth(names[i], 11, theme.fontBold);
                    tW = r.getTextWidth(timeTxt, 11, theme.fontMedium);
                } else {
                    if (globalShowName) nW = font.method_1727(names[i]);
                    tW = font.method_1727(timeTxt);
                }

                if (globalShowName) maxNameW = Math.max(maxNameW, nW);
                maxTimeW = Math.max(maxTimeW, tW);
            }

            // All sizes here are in unscaled layout units; they are multiplied by scale only when
            // placed on screen.
            float rowH = 16;
            float padding = customStyle ? 6 : 2;
            float gap = 6;

            // Ширина блока кулдаунов
            float totalW = padding * 2 + 16; // иконка
            // Width grows from padding plus the 16-wide icon: a name column adds a 6 gap plus the
            // widest name, and a time column adds 12 after names or 6 after the icon. Example in
            // custom style with padding 6, names 50 and times 20: 12 + 16 + 6 + 50 + 12 + 20 =
            // 116.
            if (globalShowName && maxNameW > 0) totalW += 6 + maxNameW;
            if (maxTimeW > 0) totalW += (globalShowName && maxNameW > 0 ? 12 : 6) + maxTimeW;
            // Rows are 16 high with a 6 gap only between them, e.g. three rows in custom style: 12
            // + 48 + 12 = 72.
            float totalH = (padding * 2) + (entries.size() * rowH) + ((entries.size() - 1) * gap);

            // Реальная ширина с учетом хедера и скейла
            float headerW = module.getHeaderWidth(r, scale, theme) / scale;
            // Both header sizes are divided by scale to bring them back to layout units; the box
            // is as wide as the wider of content and header, and the header adds height above the
            // rows.
            float headerH = module.getHeaderHeight(scale) / scale;
            float renderWidth = Math.max(totalW, headerW);
            float renderHeight = totalH + headerH;

            // Pixel size is layout size times scale, e.g. 116 wide at scale 1.5 → 174; the module
            // positions the box from these pixel sizes.
            float nvgW = renderWidth * scale;
            float nvgH = renderHeight * scale;
            float pixelX = module.getPixelX(screenW, nvgW);
            float pixelY = module.getPixelY(screenH, nvgH);

            // Центрируем внутренности блока, если хедер шире
            float startX = (renderWidth - totalW) / 2f;

            // Only custom style draws a background and text in this pass; in the other style this
            // block is skipped and all text comes from renderItems.
            if (customStyle) {
                float radius = module.rounding.getValue();
                // The rounding is capped at half the shorter side, e.g. rounding 20 on a 174×30
                // box → 15, so corners cannot overlap.
                float cappedRadius = Math.min(radius, Math.min(nvgW, nvgH) / 2f);

                module.drawBackground(r, pixelX, pixelY, nvgW, nvgH, cappedRadius, theme);

                // Rows start below the header, whose height is scaled back to pixels here.
                float contentY = pixelY + headerH * scale;
                for (int i = 0; i < entries.size(); i++) {
                    float rowY = padding + (i * (rowH + gap));
                    String name = names[i];
                    String timeTxt = formattedTimes[i];

                    // Names start after the content offset, the padding, the 16-wide icon and a 6
                    // gap; +4 on the row centres the 8-high text in the 16-high row.
                    float currentX = pixelX + (startX + padding + 16 + 6) * scale;
                    float textY = contentY + (rowY + 4) * scale;

                    if (globalShowName) {
                        float txtW = r.getTextWidth(name, 11 * scale, theme.fontBold);
                        r.drawTextAligned(name, currentX, textY, txtW, 8 * scale, 11 * scale, theme.textTitle, theme.fontBold, Renderer.TextAlign.LEFT, Renderer.TextAlign.TOP);
                    }
                    if (!timeTxt.isEmpty()) {
                        float txtW = r.getTextWidth(timeTxt, 11 * scale, theme.fontMedium);
                        // Times are right-aligned to the inner right edge of the content, so they
                        // form one column however long each name is.
                        float timeX = pixelX + (startX + totalW - padding) * scale - txtW;
                        r.drawTextAligned(timeTxt, timeX, textY, txtW, 8 * scale, 11 * scale, theme.textNormal, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.TOP);
                    }
                }
            }

            // The header is drawn after the background so it stays on top of it.
            if (module.showHeader.getValue()) module.renderHeader(r, pixelX, pixelY, nvgW, scale, theme);
            // Resets the shader colour to plain white so later drawing is not tinted.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // Bounds are given in pixels, while the size fields keep layout units.
            lastMcWidth = Math.max(lastMcWidth, renderWidth);
            lastMcHeight = Math.max(lastMcHeight, renderHeight);
            module.updateBounds(pixelX, pixelY, nvgW, nvgH);

        } else {
            // --- ЛОГИКА ПО КАТЕГОРИЯМ (СПИСОК) ---
            String layoutDir = settings.layoutDir.getValue();
            // Padding and gap are ints here, so the cell sizes in this branch are whole units plus
            // text widths.
            int padding = customStyle ? 4 : 2;
            int gap = 4;

            for (CooldownCategory cat : CooldownCategory.values()) {
                CooldownCategoryElement el = module.getElementForCategory(cat);
                // A category with no element is neither drawn nor given bounds.
                if (el == null) continue;

                List<CooldownEntry> catEntries = categorized.get(cat);

                if (catEntries.isEmpty()) {
                    // An empty category zeroes its element's bounds so nothing of it is left on
                    // screen.
                    el.updateBounds(0, 0, 0, 0);
                    continue;
                }

                // An element's "Global" value falls back to the shared setting; for showName any
                // other value than "Yes" means no names.
                String textPos = !"Global".equals(el.textPos.getValue()) ? el.textPos.getValue() : settings.textPos.getValue();
                boolean showName = !"Global".equals(el.showName.getValue()) ? "Yes".equals(el.showName.getValue()) : globalShowName;

                float totalW = 0;
                float totalH = 0;

                float[] cellWidths = new float[catEntries.size()];
                float[] cellHeights = new float[catEntries.size()];
                String[] texts = new String[catEntries.size()];

                for(int i = 0; i < catEntries.size(); i++) {
                    CooldownEntry entry = catEntries.get(i);

                    String timeTxt = "";
                    if (!"None".equals(format)) {
                        if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                        else timeTxt = formatTime(entry.getRemainingSeconds());
                    }
                    String nameTxt = showName ? entry.getStack().method_7964().getString() : "";
                    // Name and time are joined by one space only when both are present, e.g.
                    // "Pearl" and "3с." → "Pearl 3с."; with names off only the time remains.
                    String txt = (nameTxt + (!nameTxt.isEmpty() && !timeTxt.isEmpty() ? " " : "") + timeTxt).trim();
                    texts[i] = txt;

                    float txtW = 0;
                    if (!txt.isEmpty()) {
                        if(customStyle) txtW = r.getTextWidth(txt, 11, theme.fontBold);
                        else txtW = font.method_1727(txt);
                    }
                    // Text counts as 8 units high whenever there is any; an empty label adds no
                    // size.
                    float txtH = txt.isEmpty() ? 0 : 8;

                    float cW = 16 + padding * 2;
                    float cH = 16 + padding * 2;

                    // A cell starts as icon plus padding, 24×24 in custom style. With 30-wide
                    // text: "Right" or "Left" → 24 + 30 + 4 = 58 wide, 24 high; "Top" or "Bottom"
                    // → max(24, 38) = 38 wide, 24 + 8 + 2 = 34 high; "Inside" → 38 wide, 24 high.
                    // An unknown position, or no text, keeps the base size.
                    if (txt.isEmpty() || "Inside".equals(textPos)) {
                        if (!txt.isEmpty() && "Inside".equals(textPos)) {
                            cW = Math.max(cW, txtW + padding * 2);
                            cH = Math.max(cH, txtH + padding * 2);
                        }
                    } else {
                        if ("Right".equals(textPos) || "Left".equals(textPos)) {
                            cW += txtW + 4;
                            cH = Math.max(cH, txtH + padding * 2);
                        } else if ("Top".equals(textPos) || "Bottom".equals(textPos)) {
                            cW = Math.max(cW, txtW + padding * 2);
                            cH += txtH + 2;
                        }
                    }

                    cellWidths[i] = cW;
                    cellHeights[i] = cH;

                    // "Right" and "Left" lay cells in a row and any other value stacks them in a
                    // column; the gap is added only before the second and later cells, e.g. three
                    // 24-wide cells in a row → 24 + 28 + 28 = 80.
                    if ("Right".equals(layoutDir) || "Left".equals(layoutDir)) {
                        totalW += cW + (i > 0 ? gap : 0);
                        totalH = Math.max(totalH, cH);
                    } else {
                        totalW = Math.max(totalW, cW);
                        totalH += cH + (i > 0 ? gap : 0);
                    }
                }

                float nvgTotalW = totalW * scale;
                float nvgTotalH = totalH * scale;
                // The element places the whole strip from its scaled size; cells then follow at
                // fixed offsets from that corner.
                float drawX = el.getPixelX(screenW, nvgTotalW);
                float drawY = el.getPixelY(screenH, nvgTotalH);

                float currentOffsetX = 0;
                float currentOffsetY = 0;

                for(int i = 0; i < catEntries.size(); i++) {
                    float cW = cellWidths[i];
                    float cH = cellHeights[i];

                    // As in merged mode, only custom style draws backgrounds and text in this
                    // pass.
                    if (customStyle) {
                        float nvgW = cW * scale;
                        float nvgH = cH * scale;
                        float nvgX = drawX + currentOffsetX * scale;
                        float nvgY = drawY + currentOffsetY * scale;

                        float radius = module.rounding.getValue();
                        float cappedRadius = Math.min(radius, Math.min(nvgW, nvgH) / 2f);
                        module.drawBackground(r, nvgX, nvgY, nvgW, nvgH, cappedRadius, theme);

                        String txt = texts[i];
                        if(!txt.isEmpty()) {
                            // The width is measured at the scaled font size and divided by scale,
                            // so centring uses the same layout units as cW.
                            float txtW = r.getTextWidth(txt, 11 * scale, theme.fontBold) / scale;
                            float txtRelX = 0, txtRelY = 0;

                            // Text offsets inside the cell: "Right" after padding, icon and a 4
                            // gap; "Left" at the padding; "Top", "Bottom" and "Inside" centred
                            // across the cell, "Bottom" below the icon plus 2; other values stay
                            // at 0,0. Vertically centred cases use (cH - 8) / 2, e.g. 8 for a
                            // 24-high cell.
                            switch (textPos) {
                                case "Right" -> { txtRelX = padding + 16 + 4; txtRelY = (cH - 8) / 2f; }
                                case "Left" -> { txtRelX = padding; txtRelY = (cH - 8) / 2f; }
                                case "Top" -> { txtRelX = (cW - txtW) / 2f; txtRelY = padding; }
                                case "Bottom" -> { txtRelX = (cW - txtW) / 2f; txtRelY = padding + 16 + 2; }
                                case "Inside" -> { txtRelX = (cW - txtW) / 2f; txtRelY = (cH - 8) / 2f; }
                            }

                            float absX = nvgX + txtRelX * scale;
                            float absY = nvgY + txtRelY * scale;

                            r.drawTextAligned(txt, absX, absY,
                                    r.getTextWidth(txt, 11 * scale, theme.fontBold), 8 * scale, 11 * scale,
                                    theme.textTitle, theme.fontBold, Renderer.TextAlign.LEFT, Renderer.TextAlign.TOP);
                        }
                    }

                    // The step includes the gap after every cell, matching the sizes summed above,
                    // where the gap counted only between cells.
                    if ("Right".equals(layoutDir) || "Left".equals(layoutDir)) {
                        currentOffsetX += cW + gap;
                    } else {
                        currentOffsetY += cH + gap;
                    }
                }
                el.updateBounds(drawX, drawY, nvgTotalW, nvgTotalH);
            }
            // In list mode the module's own bounds are zeroed and each category element carries
            // its own.
            module.updateBounds(0, 0, 0, 0);
        }
    }
    /**
     * Repeats render()'s filtering, grouping and layout to place item icons, progress overlays
     * and, outside custom style, game-font text at the same spots; it updates no bounds and no
     * size fields.
     */
    public void renderItems(float screenW, float screenH, float delta) {
        class_310 mc = class_310.method_1551();
        boolean isEditor = HudEditorScreen.isOpen || (mc.field_1755 != null && mc.field_1755.getClass().getSimpleName().contains("HudEditor"));
        if (mc.field_1724 == null && !isEditor) return;

        List<CooldownEntry> rawEntries = CooldownScanner.getActiveCooldowns();
        rawEntries.sort((a, b) -> {
            if (a.isCustom() && !b.isCustom()) return -1;
            if (!a.isCustom() && b.isCustom()) return 1;
            return Float.compare(a.getRemainingSeconds(), b.getRemainingSeconds());
        });

        String mode = settings.displayMode.getValue();
        if ("Custom".equals(mode)) rawEntries.removeIf(e -> !e.isCustom());
        else if ("Vanilla".equals(mode)) rawEntries.removeIf(CooldownEntry::isCustom);

        Map<CooldownCategory, List<CooldownEntry>> categorized = getCategorizedEntries(rawEntries, isEditor);

        class_327 font = mc.field_1772;
        class_918 itemRenderer = mc.method_1480();
        boolean customStyle = "Custom".equals(settings.style.getValue());
        boolean merged = settings.merged.getValue();
        boolean globalShowName = settings.showName.getValue();
        String format = settings.timerFormat.getValue();
        boolean darkenItem = settings.darkenItem.getValue();
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        Renderer r = AstrionEngine.getInstance().getRenderer();
        float scale = module.scale.getValue();

        // correction is the engine's scale factor over the game window's scale value; pixel
        // positions are multiplied by it, e.g. 2 / 3 ≈ 0.667 puts a pixelX of 300 at 200.
        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        float correction = cScale / mcScale;

        if (merged) {
            List<CooldownEntry> entries = new ArrayList<>();
            for (List<CooldownEntry> list : categorized.values()) entries.addAll(list);

            // Nothing to draw; unlike render(), no sizes or bounds are touched here.
            if (entries.isEmpty()) return;

            float maxNameW = 0;
            float maxTimeW = 0;

            for (int i = 0; i < entries.size(); i++) {
                CooldownEntry entry = entries.get(i);
                String name = entry.getStack().method_7964().getString();
                String timeTxt = "";
                if (!"None".equals(format)) {
                    if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                    else timeTxt = formatTime(entry.getRemainingSeconds());
                }

                // Widths are measured as render() measures them, through Renderer in custom style,
                // so both passes get the same box and column offsets.
                if (globalShowName) maxNameW = Math.max(maxNameW, customStyle ? r.getTextWidth(name, 11, theme.fontBold) : font.method_1727(name));
                maxTimeW = Math.max(maxTimeW, customStyle ? r.getTextWidth(timeTxt, 11, theme.fontMedium) : font.method_1727(timeTxt));
            }

            float rowH = 16;
            float padding = customStyle ? 6 : 2;
            float gap = 6;

            // These size formulas copy render()'s merged branch; a change in one must go into the
            // other or icons leave their box.
            float totalW = padding * 2 + 16;
            if (globalShowName && maxNameW > 0) totalW += 6 + maxNameW;
            if (maxTimeW > 0) totalW += (globalShowName && maxNameW > 0 ? 12 : 6) + maxTimeW;
            float totalH = (padding * 2) + (entries.size() * rowH) + ((entries.size() - 1) * gap);

            float headerW = module.getHeaderWidth(null, scale, theme) / scale;
            float headerH = module.getHeaderHeight(scale) / scale;
            float renderWidth = Math.max(totalW, headerW);
            float renderHeight = totalH + headerH;

            float nvgW = renderWidth * scale;
            float nvgH = renderHeight * scale;
            float pixelX = module.getPixelX(screenW, nvgW);
            float pixelY = module.getPixelY(screenH, nvgH);

            // The content origin and centring offset match render(), so rows line up under the
            // same header.
            float contentY = pixelY + headerH * scale;
            float startX = (renderWidth - totalW) / 2f;

            // The model-view stack gets the content origin times correction and then the
            // correction and scale factors, so the loop below works in unscaled layout units; the
            // same stack is restored after the loop, and applyModelViewMatrix follows each change.
            RenderSystem.getModelViewStack().method_22903();
            RenderSystem.applyModelViewMatrix();

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            class_308.method_24211();
            RenderSystem.getModelViewStack().method_46416(pixelX * correction, contentY * correction, 0.0f);
            RenderSystem.getModelViewStack().method_22905(correction, correction, 1.0f);
            RenderSystem.getModelViewStack().method_22905(scale, scale, 1.0f);
            RenderSystem.applyModelViewMatrix();

            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            for (int i = 0; i < entries.size(); i++) {
                CooldownEntry entry = entries.get(i);
                // Same row spacing as render(), e.g. row 2 in custom style starts at 6 + 2 × 22 =
                // 50.
                float rowY = padding + (i * (rowH + gap));

                // Each icon uses its own fresh matrix stack offset to depth 100; the overlay uses
                // 200 and game-font text 250 or 150, which sets their order.
                class_4587 astrionMs = new class_4587();
                astrionMs.method_22903();
                astrionMs.method_46416(0.0f, 0.0f, 100.0f);
                itemRenderer.method_4023(astrionMs, entry.getStack(), (int)(startX + padding), (int)rowY);
                astrionMs.method_22909();

                if (darkenItem) {
                    // The darkening fills from the bottom of the 16-high icon, progress times 16
                    // truncated, e.g. progress 0.5 → lower 8 units, in translucent black.
                    int overlayH = (int)(entry.getProgress() * 16);
                    class_4587 tempStack = new class_4587();
                    tempStack.method_46416(0, 0, 200f);
                    class_332.method_25294(tempStack, (int)(startX + padding), (int)(rowY + 16 - overlayH), (int)(startX + padding + 16), (int)(rowY + 16), 0x7A000000);
                }
            }

            RenderSystem.disableBlend();

            // The model-view state is restored before text so text placement starts from the
            // unchanged stack.
            RenderSystem.getModelViewStack().method_22909();
            RenderSystem.applyModelViewMatrix();

            // Text uses a separate matrix stack built with the same origin and factors, since the
            // font call takes the stack as an argument.
            class_4587 textMatrices = new class_4587();
            textMatrices.method_22903();
            textMatrices.method_46416(pixelX * correction, contentY * correction, 0.0f);
            textMatrices.method_22905(correction, correction, 1.0f);
            textMatrices.method_22905(scale, scale, 1.0f);

            for (int i = 0; i < entries.size(); i++) {
                CooldownEntry entry = entries.get(i);
                float rowY = padding + (i * (rowH + gap));
                String name = entry.getStack().method_7964().getString();
                String timeTxt = "";
                if (!"None".equals(format)) {
                    if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                    else timeTxt = formatTime(entry.getRemainingSeconds());
                }

                // In custom style render() has already drawn the text, so only the game-font style
                // draws it here.
                if (!customStyle) {
                    textMatrices.method_22903();
                    textMatrices.method_46416(0, 0, 250f);

                    float currentX = startX + padding + 16 + 6;
                    float textY = rowY + 4;

                    if (globalShowName) {
                        textMatrices.method_22903();
                        textMatrices.method_46416(currentX, textY, 0);
                        font.method_1720(textMatrices, name, 0, 0, theme.textTitle);
                        textMatrices.method_22909();
                        // Here the time follows each name at 6 past that name's own width, not in
                        // the right-aligned column that custom style uses.
                        currentX += 6 + font.method_1727(name);
                    }
                    if (!timeTxt.isEmpty()) {
                        textMatrices.method_22903();
                        textMatrices.method_46416(currentX, textY, 0);
                        font.method_1720(textMatrices, timeTxt, 0, 0, theme.textNormal);
                        textMatrices.method_22909();
                    }
                    textMatrices.method_22909();
                }
            }
            textMatrices.method_22909();

        } else {
            String layoutDir = settings.layoutDir.getValue();
            int padding = customStyle ? 4 : 2;
            int gap = 4;

            for (CooldownCategory cat : CooldownCategory.values()) {
                CooldownCategoryElement el = module.getElementForCategory(cat);
                if (el == null) continue;

                List<CooldownEntry> catEntries = categorized.get(cat);
                // Empty categories are skipped; render() has already zeroed their bounds.
                if (catEntries.isEmpty()) continue;

                String textPos = !"Global".equals(el.textPos.getValue()) ? el.textPos.getValue() : settings.textPos.getValue();
                boolean showName = !"Global".equals(el.showName.getValue()) ? "Yes".equals(el.showName.getValue()) : globalShowName;

                float totalW = 0;
                float totalH = 0;
                float[] cellWidths = new float[catEntries.size()];
                float[] cellHeights = new float[catEntries.size()];

                for(int i = 0; i < catEntries.size(); i++) {
                    CooldownEntry entry = catEntries.get(i);
                    String timeTxt = "";
                    if (!"None".equals(format)) {
                        if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                        else timeTxt = formatTime(entry.getRemainingSeconds());
                    }
                    String nameTxt = showName ? entry.getStack().method_7964().getString() : "";
                    String txt = (nameTxt + (!nameTxt.isEmpty() && !timeTxt.isEmpty() ? " " : "") + timeTxt).trim();

                    // Cell widths are measured as render() measures them, through Renderer in
                    // custom style, so both passes get the same cell sizes.
                    float txtW = txt.isEmpty() ? 0 : customStyle ? r.getTextWidth(txt, 11, theme.fontBold) : font.method_1727(txt);
                    int txtH = txt.isEmpty() ? 0 : 8;

                    // Cell sizing copies render()'s list branch so the strip origin and offsets
                    // come out the same in both passes.
                    float cW = 16 + padding * 2;
                    float cH = 16 + padding * 2;

                    if (txt.isEmpty() || "Inside".equals(textPos)) {
                        if (!txt.isEmpty() && "Inside".equals(textPos)) {
                            cW = Math.max(cW, txtW + padding * 2);
                            cH = Math.max(cH, txtH + padding * 2);
                        }
                    } else {
                        if ("Right".equals(textPos) || "Left".equals(textPos)) {
                            cW += txtW + 4;
                            cH = Math.max(cH, txtH + padding * 2);
                        } else if ("Top".equals(textPos) || "Bottom".equals(textPos)) {
                            cW = Math.max(cW, txtW + padding * 2);
                            cH += txtH + 2;
                        }
                    }

                    cellWidths[i] = cW;
                    cellHeights[i] = cH;

                    if ("Right".equals(layoutDir) || "Left".equals(layoutDir)) {
                        totalW += cW + (i > 0 ? gap : 0);
                        totalH = Math.max(totalH, cH);
                    } else {
                        totalW = Math.max(totalW, cW);
                        totalH += cH + (i > 0 ? gap : 0);
                    }
                }

                float nvgTotalW = totalW * scale;
                float nvgTotalH = totalH * scale;
                // With the same total size, the element returns the same corner render() used.
                float drawX = el.getPixelX(screenW, nvgTotalW);
                float drawY = el.getPixelY(screenH, nvgTotalH);

                float currentOffsetX = 0;
                float currentOffsetY = 0;

                for(int i = 0; i < catEntries.size(); i++) {
                    CooldownEntry entry = catEntries.get(i);
                    float cW = cellWidths[i];
                    float cH = cellHeights[i];

                    // Координаты внутри блока категории, до масштабирования
                    float itemX = currentOffsetX + padding;
                    // These defaults apply when the label is empty: the icon sits at the cell's
                    // padding corner.
                    float itemY = currentOffsetY + padding;

                    String timeTxt = "";
                    if (!"None".equals(format)) {
                        if ("Percentage".equals(format)) timeTxt = (int)(entry.getProgress() * 100) + "%";
                        else timeTxt = formatTime(entry.getRemainingSeconds());
                    }
                    String nameTxt = showName ? entry.getStack().method_7964().getString() : "";
                    String txt = (nameTxt + (!nameTxt.isEmpty() && !timeTxt.isEmpty() ? " " : "") + timeTxt).trim();
                    float textX = 0, textY = 0;

                    if(!txt.isEmpty()) {
                        // В кастомном стиле ширина текста берется из Renderer
                        float txtW = customStyle
                                ? AstrionEngine.getInstance().getRenderer().getTextWidth(txt, 11 * scale, theme.fontBold) / scale
                                : font.method_1727(txt);

                        // Icon and text are laid out per position: "Right" centres the icon
                        // vertically with text after it; "Left" puts text first and the icon 4
                        // after the text; "Top" sets the icon below 8 of text plus 2; "Bottom"
                        // sets text below the icon; "Inside" centres both over each other. Example
                        // for a 58×24 "Right" cell: icon y = (24 - 16) / 2 = 4, text y = (24 - 8)
                        // / 2 = 8.
                        switch (textPos) {
                            case "Right" -> {
                                itemY = currentOffsetY + (cH - 16) / 2f;
                                textX = currentOffsetX + padding + 16 + 4;
                                textY = currentOffsetY + (cH - 8) / 2f;
                            }
                            case "Left" -> {
                                textX = currentOffsetX + padding;
                                textY = currentOffsetY + (cH - 8) / 2f;
                                itemX = currentOffsetX + padding + txtW + 4;
                                itemY = currentOffsetY + (cH - 16) / 2f;
                            }
                            case "Top" -> {
                                textX = currentOffsetX + (cW - txtW) / 2f;
                                textY = currentOffsetY + padding;
                                itemX = currentOffsetX + (cW - 16) / 2f;
                                itemY = currentOffsetY + padding + 8 + 2;
                            }
                            case "Bottom" -> {
                                itemX = currentOffsetX + (cW - 16) / 2f;
                                itemY = currentOffsetY + padding;
                                textX = currentOffsetX + (cW - txtW) / 2f;
                                textY = currentOffsetY + padding + 16 + 2;
                            }
                            case "Inside" -> {
                                itemX = currentOffsetX + (cW - 16) / 2f;
                                itemY = currentOffsetY + (cH - 16) / 2f;
                                textX = currentOffsetX + (cW - txtW) / 2f;
                                textY = currentOffsetY + (cH - 8) / 2f;
                            }
                        }
                    }

                    // Each cell sets up and restores the model-view stack on its own; the origin
                    // is the strip corner, so itemX and itemY already include the cell offsets.
                    RenderSystem.getModelViewStack().method_22903();
                    RenderSystem.applyModelViewMatrix();

                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    class_308.method_24211();
                    RenderSystem.getModelViewStack().method_46416(drawX * correction, drawY * correction, 0.0f);
                    RenderSystem.getModelViewStack().method_22905(correction, correction, 1.0f);
                    RenderSystem.getModelViewStack().method_22905(scale, scale, 1.0f);
                    RenderSystem.applyModelViewMatrix();

                    class_4587 astrionMs = new class_4587();
                    astrionMs.method_22903();
                    astrionMs.method_46416(0.0f, 0.0f, 100.0f);
                    itemRenderer.method_4023(astrionMs, entry.getStack(), (int)itemX, (int)itemY);
                    astrionMs.method_22909();

                    if (darkenItem) {
                        // Same bottom-up darkening as in merged mode, sized from the entry's
                        // progress.
                        int overlayH = (int)(entry.getProgress() * 16);
                        class_4587 tempStack = new class_4587();
                        tempStack.method_46416(0, 0, 200f);
                        class_332.method_25294(tempStack, (int)itemX, (int)(itemY + 16 - overlayH), (int)(itemX + 16), (int)(itemY + 16), 0x7A000000);
                    }

                    RenderSystem.disableBlend();

                    RenderSystem.getModelViewStack().method_22909();
                    RenderSystem.applyModelViewMatrix();

                    // Game-font text is drawn after the stack is restored, on its own matrix stack
                    // with the same origin and factors, at depth 150.
                    if (!customStyle && !txt.isEmpty()) {
                        class_4587 textMatrices = new class_4587();
                        textMatrices.method_22903();
                        textMatrices.method_46416(drawX * correction, drawY * correction, 0.0f);
                        textMatrices.method_22905(correction, correction, 1.0f);
                        textMatrices.method_22905(scale, scale, 1.0f);

                        textMatrices.method_46416(textX, textY, 150f);
                        font.method_1720(textMatrices, txt, 0, 0, theme.textTitle);
                        textMatrices.method_22909();
                    }

                    // The same step as in render() keeps each icon inside the cell drawn there.
                    if ("Right".equals(layoutDir) || "Left".equals(layoutDir)) {
                        currentOffsetX += cW + gap;
                    } else {
                        currentOffsetY += cH + gap;
                    }
                }
            }
        }
    }
}
