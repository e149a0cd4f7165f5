/*
 * A modal editor for per-item custom cooldowns: the left card shows the player's 36 inventory
 * slots, and the right side holds a time input above a scrollable grid of configured entries from
 * CustomCooldownManager. Each frame recomputes the layout, advances the fade-in and scroll easing,
 * draws the cards through the engine Renderer, then restores GL state and draws item icons, time
 * badges and one tooltip with the platform's own renderers. The click, key, character and scroll
 * handlers reuse the same layout fields and slot formulas as the drawing code, so hit tests line
 * up with what was drawn. selectedEntry links the grid, the inventory and timeField, and every
 * accepted time edit is clamped and saved through validateAndSaveTime.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.components.TextField;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

/**
 * Two-column layout (responsive):
 *   • LEFT  — Player inventory + hotbar (click to register an item key)
 *   • RIGHT — Time input (top card) + scrollable configured-items grid (bottom card)
 */
public class CustomCooldownEditorScreen extends class_437 {

    /**
     * Design size of the window; updateLayout shrinks it to leave 10 px around it on a small
     * screen, so every width below can be smaller than these constants.
     */
    private static final float WIN_W    = 440f;
    private static final float WIN_H    = 260f;
    private static final float HEADER_H = 45f;
    private static final float PAD      = 10f;

    /**
     * Layout rectangles in logical units, rewritten by updateLayout on every frame, so the input
     * handlers use the geometry of the last drawn frame.
     */
    private float winX, winY, winW, winH;

    private float invCardX, invCardY, invCardW, invCardH;
    private float editorX, editorY, editorW, editorH;
    private float gridCardX, gridCardY, gridCardW, gridCardH;
    /**
     * gridItemY and gridItemH are the visible, scissored band of the configured-items card below
     * its 24 px header; slot positions and scroll limits are measured against this band.
     */
    private float gridItemY, gridItemH;

    /**
     * The entry whose time timeField edits; null hides the field and shows the "select item" hint,
     * and it is compared by reference against the config list.
     */
    private CustomCooldownConfigEntry selectedEntry = null;
    private TextField timeField;
    private static final float MAX_TIME = 600f;

    /**
     * Built item stacks per entry, so the item and NBT are parsed once rather than on every frame;
     * entries are keyed as stored, with no removal here.
     */
    private final Map<CustomCooldownConfigEntry, class_1799> itemCache = new HashMap<>();
    /**
     * scrollOffset eases toward targetScrollOffset; the wheel changes only the target, and the
     * render method clamps it to the content height.
     */
    private double scrollOffset = 0;
    private double targetScrollOffset = 0;
    private long lastFrameTime = System.currentTimeMillis();
    /**
     * Fade-in progress from 0 to 1; every alpha on the screen is scaled by it, and the init method
     * resets it to 0 so each opening fades in again.
     */
    private float animIn = 0;

    public CustomCooldownEditorScreen() {
        super(class_2561.method_43470(Translator.get("name.cooldown.editor.title")));
    }

    @Override
    protected void method_25426() {
        // The text field is created only once, so it keeps its text if this method runs again; its
        // filter lets only digits and '.' through, and validateAndSaveTime rejects what still
        // fails to parse.
        super.method_25426();
        if (timeField == null) {
            timeField = new TextField(0, 0, 100, 20, "");
            timeField.setFilter(c -> Character.isDigit(c) || c == '.');
        }
        animIn = 0;
        updateLayout();
    }

    private void updateLayout() {
        // field_22789 and field_22790 serve as the available width and height. At full size,
        // innerW = 420 and innerH = 260 - 45 - 10 = 205; the inventory card gets min(200, 193.2) =
        // 193.2 and the right column 420 - 193.2 - 10 = 216.8.
        winW = Math.min(WIN_W, field_22789 - 20f);
        winH = Math.min(WIN_H, field_22790 - 20f);
        winX = (field_22789 - winW) / 2f;
        winY = (field_22790 - winH) / 2f;

        float innerW  = winW - PAD * 2;
        float innerH  = winH - HEADER_H - PAD;

        // Left: inventory (46% width, max 200px)
        invCardW = Math.min(200f, innerW * 0.46f);
        invCardH = innerH;
        invCardX = winX + PAD;
        invCardY = winY + HEADER_H;

        // Right: two stacked cards with 10 px gap
        float cardGap = 10f;
        editorX = invCardX + invCardW + cardGap;
        editorY = invCardY;
        editorW = innerW - invCardW - cardGap;
        editorH = 65f;

        gridCardX = editorX;
        gridCardY = editorY + editorH + cardGap;
        gridCardW = editorW;
        // With the full-size numbers the grid card is max(40, 205 - 65 - 10) = 130 high, and its
        // item band is 130 - 24 - 6 = 100 high; the 40 floor keeps the card visible on a short
        // screen.
        gridCardH = Math.max(40f, innerH - editorH - cardGap);

        float gridHeaderH = 24f;
        gridItemY = gridCardY + gridHeaderH;
        gridItemH = Math.max(0, gridCardH - gridHeaderH - 6f);

        if (timeField != null) {
            // The field sits to the right of the 50 px label that starts at editorX + 56, which is
            // why its offset is 110 and its width is 120 less than the card.
            timeField.setPosition(editorX + 110f, editorY + 34f);
            timeField.setSize(editorW - 120f, 18f);
        }
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Strips the "minecraft:" prefix from the item key, builds a class_2960 from it and looks it
     * up through class_7923.field_41178. A stored NBT string is parsed and applied only when
     * non-empty; a parse failure leaves the plain item. The result is cached, so later changes to
     * the entry's keys do not show.
     */
    private class_1799 reconstructItem(CustomCooldownConfigEntry e) {
        if (itemCache.containsKey(e)) return itemCache.get(e);
        class_1799 s = new class_1799(class_7923.field_41178.method_10223(
                new class_2960(e.getItemRegex().replace("minecraft:", ""))));
        if (e.getNbtKey() != null && !e.getNbtKey().isEmpty()) {
            try { s.method_7980(class_2522.method_10718(e.getNbtKey())); }
            catch (Exception ignored) {}
        }
        itemCache.put(e, s);
        return s;
    }

    /**
     * Each grid cell takes 36 px (a 32 px slot and a 4 px gap) out of the card width minus 12 px
     * of margin; a 216.8 px card gives (204.8 / 36) = 5 columns, and at least 1 is kept.
     */
    private int slotsPerRow() {
        return Math.max(1, (int)((gridCardW - 12) / 36f));
    }

    private float slotStartX() {
        int spr = slotsPerRow();
        // Centres the row: 5 columns need 5 * 32 + 4 * 4 = 176 px, so a 216.8 px card starts the
        // first slot 20.4 px from its left edge.
        int totalW = spr * 32 + (spr - 1) * 4;
        return gridCardX + (gridCardW - totalW) / 2f;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Layout is refreshed every frame, so a resize takes effect without another init call.
        updateLayout();

        long  now = System.currentTimeMillis();
        // Seconds since the last frame, capped at 0.1 s so a stall does not jump the easing. At 60
        // fps, dt is about 0.0167, so scrolling closes about 25% of its remaining gap per frame
        // and the fade about 20%.
        float dt  = Math.min((now - lastFrameTime) / 1000f, 0.1f);
        lastFrameTime = now;
        scrollOffset += (targetScrollOffset - scrollOffset) * 15.0 * dt;
        animIn = Math.min(1f, animIn + (1f - animIn) * 12f * dt);

        Renderer    r     = AstrionEngine.getInstance().getRenderer();
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        // Without the engine renderer or theme nothing is drawn, including the native item pass
        // below.
        if (r == null || theme == null) return;

        // ── GL State ──────────────────────────────────────────────────────────
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.SRC_ALPHA, 
                GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                GlStateManager.class_4535.ONE, 
                GlStateManager.class_4534.ZERO);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        // Converts the framebuffer size to logical units by dividing by the GUI scale, so the
        // renderer draws in the same coordinates as mouseX and mouseY.
        double mcScale = field_22787.method_22683().method_4495();
        float logW = (float)(field_22787.method_22683().method_4489() / mcScale);
        float logH = (float)(field_22787.method_22683().method_4506()  / mcScale);
        r.beginFrame((int) logW, (int) logH, (float) mcScale);

        // Full alpha for text and fills at the current fade stage, for example 127 at animIn 0.5.
        int a = (int)(255f * animIn);

        // Dim overlay
        r.drawRect(0, 0, logW, logH, Color.rgba(0, 0, 0, (int)(165f * animIn)));

        // ── Outer Window ──────────────────────────────────────────────────────
        r.drawShadow(winX, winY, winW, winH, 12f, 30f, Color.rgba(0, 0, 0, (int)(180f * animIn)));
        r.drawRoundedRect(winX, winY, winW, winH, 12f, Color.withAlpha(theme.bgWindow, a));
        r.drawBorder(winX, winY, winW, winH, 12f, 1f,
                theme.getBorderColor(winX, winY, Color.withAlpha(theme.border, (int)(150f * animIn))));

        // Header icon
        float iconS = 28f;
        float iconX = winX + PAD;
        float iconY = winY + (HEADER_H - iconS) / 2f;
        r.drawShadow(iconX, iconY, iconS, iconS, 6f, 12f, Color.withAlpha(theme.accentGlow, (int)(70f * animIn)));
        r.drawRoundedRect(iconX, iconY, iconS, iconS, 6f, Color.withAlpha(theme.bgCard, a));
        r.drawBorder(iconX, iconY, iconS, iconS, 6f, 1f, Color.withAlpha(theme.border, (int)(120f * animIn)));
        r.drawTextAligned("\uf017", iconX, iconY, iconS, iconS, 14f,
                Color.withAlpha(theme.accent, a), "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);

        // Title texts – vertically centered in header
        float tx = iconX + iconS + 10f;
        String title = Translator.get("name.cooldown.editor.title");
        String hint  = Translator.get("name.cooldown.editor.tooltip");
        r.drawTextAligned(title, tx, winY + 10f, winW - iconS - PAD * 2 - 30f, 14f, 14f,
                Color.withAlpha(theme.textTitle,  a), theme.fontBold,   Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        r.drawTextAligned(hint,  tx, winY + 26f, winW - iconS - PAD * 2 - 30f, 12f, 10f,
                Color.withAlpha(theme.textMuted,  a), theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

        // Close button
        float cs = 20f;
        float cx = winX + winW - cs - 10f;
        float cy = winY + (HEADER_H - cs) / 2f;
        // The close button's hover test and position are repeated in the mouse handler and must
        // match it.
        boolean chov = mouseX >= cx && mouseX <= cx + cs && mouseY >= cy && mouseY <= cy + cs;
        int cbg = chov ? Color.rgba(239, 68, 68, 50)  : Color.withAlpha(theme.bgCard, a);
        int cbo = chov ? Color.rgba(239, 68, 68, 180) : Color.withAlpha(theme.border, (int)(130f * animIn));
        r.drawRoundedRect(cx, cy, cs, cs, 6f, cbg);
        r.drawBorder(cx, cy, cs, cs, 6f, 1f, cbo);
        r.drawTextAligned("\uf00d", cx, cy, cs, cs, 11f,
                Color.withAlpha(chov ? Color.rgba(239, 68, 68, 255) : theme.textMuted, a),
                "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);

        // Header separator
        r.drawLine(winX + PAD, winY + HEADER_H - 1f, winX + winW - PAD, winY + HEADER_H - 1f,
                1f, Color.withAlpha(theme.border, (int)(80f * animIn)));

        // ── Left: Inventory card ──────────────────────────────────────────────
        r.drawRoundedRect(invCardX, invCardY, invCardW, invCardH, 8f, Color.withAlpha(theme.bgCard, a));
        r.drawBorder(invCardX, invCardY, invCardW, invCardH, 8f, 1f, Color.withAlpha(theme.border, (int)(110f * animIn)));

        String invTitle = Translator.get("name.cooldown.editor.inventory");
        r.drawTextAligned("\uf49e", invCardX + 8f, invCardY + 2f, 16f, 22f, 11f,
                Color.withAlpha(theme.accent, a), "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        r.drawTextAligned(invTitle, invCardX + 26f, invCardY + 2f, 150f, 22f, 11f,
                Color.withAlpha(theme.textTitle, a), theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

        // Inventory slots are 18 px with a 2 px gap, 9 per row, so the block is 9 * 18 + 8 * 2 =
        // 178 px wide and centred in the card.
        int  iSz = 18, iSp = 2, iCols = 9;
        float iSX = invCardX + (invCardW - (iCols * iSz + (iCols - 1) * iSp)) / 2f;
        float iSY = invCardY + 26f;

        if (field_22787.field_1724 != null) {
            for (int i = 0; i < 36; i++) {
                int row = i / 9, col = i % 9;
                float slotX = iSX + col * (iSz + iSp);
                // Slots 0 to 8 form row 0 and are drawn last, below the three rows of slots 9 to
                // 35 with an extra 6 px gap (iSY + 66); the other rows go from the top at 20 px
                // steps.
                float slotY = (row == 0) ? iSY + 3 * (iSz + iSp) + 6 : iSY + (row - 1) * (iSz + iSp);
                boolean hov = mouseX >= slotX && mouseX <= slotX + iSz
                        && mouseY >= slotY && mouseY <= slotY + iSz;
                r.drawRoundedRect(slotX, slotY, iSz, iSz, 4f,
                        Color.withAlpha(hov ? theme.bgCardHover : theme.bgIcon, a));
                r.drawBorder(slotX, slotY, iSz, iSz, 4f, 1f, Color.withAlpha(theme.border, (int)(80f * animIn)));
            }
        }

        // ── Right Top: Editor form card ───────────────────────────────────────
        r.drawRoundedRect(editorX, editorY, editorW, editorH, 8f, Color.withAlpha(theme.bgCard, a));
        r.drawBorder(editorX, editorY, editorW, editorH, 8f, 1f,
                Color.withAlpha(selectedEntry != null ? theme.accent : theme.border,
                        selectedEntry != null ? (int)(150f * animIn) : (int)(80f * animIn)));

        if (selectedEntry != null) {
            // Item icon
            r.drawRoundedRect(editorX + 8f, editorY + (editorH - 40f) / 2f, 40f, 40f, 6f,
                    Color.withAlpha(theme.bgIcon, a));
            r.drawBorder(editorX + 8f, editorY + (editorH - 40f) / 2f, 40f, 40f, 6f, 1f,
                    Color.withAlpha(theme.border, (int)(100f * animIn)));

            String itemName = selectedEntry.getNameRegex();
            // A missing name pattern, or the match-everything ".*", falls back to a readable item
            // name: "minecraft:golden_apple" becomes "Golden apple".
            if (itemName == null || itemName.isEmpty() || itemName.equals(".*")) {
                itemName = selectedEntry.getItemRegex().replace("minecraft:", "").replace("_", " ");
                itemName = itemName.substring(0, 1).toUpperCase() + itemName.substring(1);
            }
            r.drawTextAligned(itemName, editorX + 56f, editorY + 12.5f, editorW - 64f, 16f, 12f,
                    Color.withAlpha(theme.textTitle, a), theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

            String label = Translator.get("name.cooldown.editor.time_input");
            r.drawTextAligned(label, editorX + 56f, editorY + 34f, 50f, 18f, 10f,
                    Color.withAlpha(theme.textNormal, a), theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

            // The field is drawn only while an entry is selected; the input handlers also check
            // selectedEntry before passing events to it.
            timeField.setVisible(true);
            timeField.render(r, mouseX, mouseY, delta);
        } else {
            timeField.setVisible(false);
            String sel = Translator.get("ui.cooldown.editor.select_item");
            r.drawTextAligned("\uf245", editorX, editorY + editorH / 2f - 8f, editorW, 16f, 14f,
                    Color.withAlpha(theme.textMuted, (int)(a * 0.5f)), "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            r.drawTextAligned(sel, editorX, editorY + editorH / 2f + 8f, editorW, 16f, 11f,
                    Color.withAlpha(theme.textMuted, a), theme.fontMedium, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
        }

        // ── Right Bottom: Configured items card ───────────────────────────────
        r.drawRoundedRect(gridCardX, gridCardY, gridCardW, gridCardH, 8f, Color.withAlpha(theme.bgCard, a));
        r.drawBorder(gridCardX, gridCardY, gridCardW, gridCardH, 8f, 1f, Color.withAlpha(theme.border, (int)(110f * animIn)));

        r.drawTextAligned("\uf017", gridCardX + 8f, gridCardY + 2f, 16f, 20f, 11f,
                Color.withAlpha(theme.accent, a), "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        r.drawTextAligned(title, gridCardX + 26f, gridCardY + 2f, 150f, 20f, 11f,
                Color.withAlpha(theme.textTitle, a), theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

        // Grid items
        List<CustomCooldownConfigEntry> config = CustomCooldownManager.getInstance().getConfigEntries();
        int   spr        = slotsPerRow();
        float sx         = slotStartX();
        // Scroll limit is the content height minus the visible band plus 4 px; 12 entries in 5
        // columns make 3 rows, so max(0, 108 - 100 + 4) = 12. Clamping the target here also
        // removes a wheel overshoot after entries are deleted.
        int   maxRows    = config.isEmpty() ? 0 : (int) Math.ceil((double) config.size() / spr);
        double maxScroll  = Math.max(0, maxRows * 36 - gridItemH + 4f);
        targetScrollOffset = Math.max(0, Math.min(targetScrollOffset, maxScroll));

        // Clips the engine-drawn slots to the item band, so scrolled rows do not spill over the
        // header or the card edge.
        r.pushScissor(gridCardX, gridItemY, gridCardW, gridItemH);
        if (config.isEmpty()) {
            String empty = Translator.get("ui.cooldown.editor.empty");
            r.drawTextAligned(empty, gridCardX, gridItemY, gridCardW, gridItemH, 11f,
                    Color.withAlpha(theme.textMuted, a), theme.fontMedium, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
        }

        for (int i = 0; i < config.size(); i++) {
            CustomCooldownConfigEntry entry = config.get(i);
            int   row   = i / spr;
            int   col   = i % spr;
            float slotX = sx + col * 36;
            float slotY = gridItemY + row * 36 - (float) scrollOffset;

            // Slots wholly above or below the band are skipped; this test, the 36 px step and the
            // column formulas also appear in the native pass and the click handler and must stay
            // the same in all three.
            if (slotY + 32 < gridItemY || slotY > gridItemY + gridItemH) continue;

            boolean sel = selectedEntry == entry;
            boolean hov = mouseX >= slotX && mouseX <= slotX + 32
                       && mouseY >= slotY && mouseY <= slotY + 32;

            if (sel) r.drawShadow(slotX, slotY, 32f, 32f, 6f, 8f, Color.withAlpha(theme.accentGlow, (int)(80f * animIn)));
            r.drawRoundedRect(slotX, slotY, 32f, 32f, 6f,
                    Color.withAlpha(sel ? theme.accent : (hov ? theme.bgCardHover : theme.bgIcon), sel ? (int)(55f * animIn) : a));
            r.drawBorder(slotX, slotY, 32f, 32f, 6f, sel ? 1.5f : 1f,
                    Color.withAlpha(sel ? theme.accent : theme.border, sel ? a : (int)(100f * animIn)));
        }
        r.popScissor();
        r.endFrame();

        // Restore MC/OpenGL state before Minecraft native rendering
        RenderAPI.bindVertexArray(0);
        RenderAPI.bindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        RenderAPI.bindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
        RenderAPI.useProgram(0);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();

        // ── Native MC overlays (items, tooltips) ──────────────────────────────
        List<class_2561> tooltip = null;
        // GL scissor takes physical pixels measured from the bottom edge, so the band's bottom is
        // scaled by mcScale and subtracted from the framebuffer height to clip the native items to
        // the same band.
        int phBotY = (int)((gridItemY + gridItemH) * mcScale);
        RenderAPI.enable(GL11.GL_SCISSOR_TEST);
        RenderAPI.scissor((int)(gridCardX * mcScale), field_22787.method_22683().method_4506() - phBotY, (int)(gridCardW * mcScale), (int)(gridItemH * mcScale));

        for (int i = 0; i < config.size(); i++) {
            CustomCooldownConfigEntry entry = config.get(i);
            int   row   = i / spr;
            int   col   = i % spr;
            float slotX = sx + col * 36;
            float slotY = gridItemY + row * 36 - (float) scrollOffset;
            if (slotY + 32 < gridItemY || slotY > gridItemY + gridItemH) continue;

            class_1799 dummy = reconstructItem(entry);
            int off = 8;
            // 16 px items are placed 8 px into the 32 px slot and raised 3 px to leave room for
            // the time badge.
            field_22788.method_27953(matrices, dummy, (int)(slotX + off), (int)(slotY + off - 3));
            field_22788.method_4022(matrices, field_22793, dummy, (int)(slotX + off), (int)(slotY + off - 3), "");

            matrices.method_22903();
            // The badge is lifted in z to draw above the item, and drawn at 0.55 scale; dividing
            // the target point by sc makes it land at the slot's centre x and 24 px down after
            // scaling. A 10-second entry shows "10.0" followed by the translated seconds suffix.
            matrices.method_46416(0, 0, 250f);
            String ts = String.format(Locale.US, "%.1f%s", entry.getCooldownSeconds(), Translator.get("ui.time.sec"));
            float sc = 0.55f;
            matrices.method_22905(sc, sc, 1f);
            int textW = field_22793.method_1727(ts);
            int textCX = (int)((slotX + 16f) / sc);
            int textCY = (int)((slotY + 24f) / sc);
            method_25294(matrices, textCX - textW / 2 - 2, textCY - 1, textCX + textW / 2 + 2, textCY + 8, 0x90000000);
            method_25300(matrices, field_22793, ts, textCX, textCY, 0xFFFFFFFF);
            matrices.method_22909();

            // The hover check also requires the mouse inside the band, so a slot partly scrolled
            // out of view gives no tooltip from its hidden part.
            if (mouseX >= slotX && mouseX <= slotX + 32 && mouseY >= slotY && mouseY <= slotY + 32
                && mouseY >= gridItemY && mouseY <= gridItemY + gridItemH) {
                tooltip = new ArrayList<>(method_25408(dummy));
            }
        }
        RenderAPI.disable(GL11.GL_SCISSOR_TEST);

        // Selected item icon
        if (selectedEntry != null) {
            class_1799 dummy = reconstructItem(selectedEntry);
            float editorSlotX = editorX + 8f;
            float editorSlotY = editorY + (editorH - 40f) / 2f;

            RenderSystem.getModelViewStack().method_22903();
            RenderSystem.applyModelViewMatrix();
            // The 16 px item is drawn at 2x, so it fills 32 px and sits 4 px inside the 40 px icon
            // box drawn earlier.
            RenderSystem.getModelViewStack().method_46416(editorSlotX + 4, editorSlotY + 4, 200f);
            RenderSystem.getModelViewStack().method_22905(2.0f, 2.0f, 1.0f);
            RenderSystem.applyModelViewMatrix();
            
            field_22788.method_27953(matrices, dummy, 0, 0);
            
            RenderSystem.getModelViewStack().method_22909();
            RenderSystem.applyModelViewMatrix();

            // Tooltip assignments overwrite each other, so an inventory slot's tooltip wins over
            // the selected icon's, which wins over a grid slot's.
            if (mouseX >= editorSlotX && mouseX <= editorSlotX + 40 && mouseY >= editorSlotY && mouseY <= editorSlotY + 40)
                tooltip = new ArrayList<>(method_25408(dummy));
        }

        // Inventory slot icons
        if (field_22787.field_1724 != null) {
            for (int i = 0; i < 36; i++) {
                int row = i / 9, col = i % 9;
                float slotX = iSX + col * (iSz + iSp);
                float slotY = (row == 0) ? iSY + 3 * (iSz + iSp) + 6 : iSY + (row - 1) * (iSz + iSp);
                class_1799 stack = field_22787.field_1724.method_31548().method_5438(i);
                if (!stack.method_7960()) {
                    // Centres a 16 px item in an 18 px slot with a 1 px offset.
                    int off = (iSz - 16) / 2;
                    field_22788.method_27953(matrices, stack, (int)(slotX + off), (int)(slotY + off));
                    field_22788.method_4022(matrices, field_22793, stack, (int)(slotX + off), (int)(slotY + off), "");
                    if (mouseX >= slotX && mouseX <= slotX + iSz && mouseY >= slotY && mouseY <= slotY + iSz) {
                        tooltip = new ArrayList<>(method_25408(stack));
                        String addHint = Translator.get("ui.cooldown.editor.add_hint");
                        tooltip.add(class_2561.method_43470(addHint));
                    }
                }
            }
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
        // The tooltip is drawn after the super call, so it lies above everything else on the
        // screen.
        if (tooltip != null) method_30901(matrices, tooltip, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Close button
        float cs = 20f;
        float closeX = winX + winW - cs - 10f;
        float closeY = winY + (HEADER_H - cs) / 2f;
        // Only the left button closes; the pending time is saved first, then null is passed to
        // method_1507 and the click is consumed.
        if (button == 0 && mouseX >= closeX && mouseX <= closeX + cs && mouseY >= closeY && mouseY <= closeY + cs) {
            validateAndSaveTime();
            field_22787.method_1507(null);
            return true;
        }

        // Time input
        if (selectedEntry != null && timeField != null) {
            boolean wasFocused = timeField.isFocused();
            timeField.onMouseClick(mouseX, mouseY, button);
            // Clicking away from a focused field commits its value; a click inside the field's
            // rectangle is consumed so it does not also select a slot beneath.
            if (!timeField.isFocused() && wasFocused) validateAndSaveTime();
            if (mouseX >= timeField.getX() && mouseX <= timeField.getX() + timeField.getWidth()
                    && mouseY >= timeField.getY() && mouseY <= timeField.getY() + timeField.getHeight())
                return true;
        }

        List<CustomCooldownConfigEntry> config = CustomCooldownManager.getInstance().getConfigEntries();
        int   spr = slotsPerRow();
        float sx  = slotStartX();

        // Grid item clicks
        if (mouseY >= gridItemY && mouseY <= gridItemY + gridItemH && mouseX >= gridCardX && mouseX <= gridCardX + gridCardW) {
            for (int i = 0; i < config.size(); i++) {
                int row = i / spr, col = i % spr;
                float slotX = sx + col * 36;
                float slotY = gridItemY + row * 36 - (float) scrollOffset;
                if (slotY + 32 < gridItemY || slotY > gridItemY + gridItemH) continue;
                if (mouseX >= slotX && mouseX <= slotX + 32 && mouseY >= slotY && mouseY <= slotY + 32) {
                    // Right-click deletes the entry and saves, clearing the selection if it was
                    // that entry; left-click first commits a focused edit of the old selection,
                    // then selects the new one and shows its time with one decimal. A hit with any
                    // other button is still consumed.
                    if (button == 1) {
                        if (selectedEntry == config.get(i)) selectedEntry = null;
                        config.remove(i);
                        CustomCooldownManager.getInstance().saveConfig();
                    } else if (button == 0) {
                        if (selectedEntry != null && timeField.isFocused()) validateAndSaveTime();
                        selectedEntry = config.get(i);
                        timeField.setText(String.format(Locale.US, "%.1f", selectedEntry.getCooldownSeconds()));
                    }
                    return true;
                }
            }
        }

        // Inventory slot clicks
        int   iSz = 18, iSp = 2, iCols = 9;
        float iSX = invCardX + (invCardW - (iCols * iSz + (iCols - 1) * iSp)) / 2f;
        float iSY = invCardY + 26f;

        // Slot geometry here must match the inventory loops in the render method, including row 0
        // sitting below the other rows.
        if (field_22787.field_1724 != null && mouseX >= invCardX && mouseX <= invCardX + invCardW) {
            for (int i = 0; i < 36; i++) {
                int row = i / 9, col = i % 9;
                float slotX = iSX + col * (iSz + iSp);
                float slotY = (row == 0) ? iSY + 3 * (iSz + iSp) + 6 : iSY + (row - 1) * (iSz + iSp);
                if (mouseX >= slotX && mouseX <= slotX + iSz && mouseY >= slotY && mouseY <= slotY + iSz) {
                    class_1799 stack = field_22787.field_1724.method_31548().method_5438(i);
                    if (!stack.method_7960() && button == 0) {
                        // The key is the item's full registry id string, with the stack's display
                        // name and, if the stack has NBT, its text form.
                        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                        String name = stack.method_7964().getString();
                        String nbt = stack.method_7985() ? stack.method_7969().toString() : "";
                        boolean found = false;
                        for (CustomCooldownConfigEntry e : config) {
                            // An existing entry is matched by item id and name only, so the same
                            // item with different NBT selects the existing entry instead of adding
                            // a second one.
                            if (e.getItemRegex().equals(id) && e.getNameRegex().equals(name)) {
                                selectedEntry = e;
                                timeField.setText(String.format(Locale.US, "%.1f", e.getCooldownSeconds()));
                                found = true; break;
                            }
                        }
                        if (!found) {
                            // New entries start at 10 seconds, are saved right away and become the
                            // selection.
                            CustomCooldownConfigEntry ne = new CustomCooldownConfigEntry(id, name, nbt, 10.0f);
                            config.add(ne);
                            CustomCooldownManager.getInstance().saveConfig();
                            selectedEntry = ne;
                            timeField.setText("10.0");
                        }
                        return true;
                    }
                    // A click on an empty slot, or with a button other than the left, is consumed
                    // without changing anything.
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Commits timeField to the selected entry: the text is parsed, clamped to 0.1 to 600 seconds,
     * shown again with one decimal and saved, so "900" becomes 600.0 and "0" becomes 0.1.
     * Unparseable text such as "" or "1.2.3" leaves the entry and the field as they were.
     */
    private void validateAndSaveTime() {
        if (selectedEntry == null) return;
        try {
            float t = Float.parseFloat(timeField.getText());
            t = Math.max(0.1f, Math.min(MAX_TIME, t));
            selectedEntry.setCooldownSeconds(t);
            timeField.setText(String.format(Locale.US, "%.1f", t));
            CustomCooldownManager.getInstance().saveConfig();
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int mods) {
        // While the field has focus, every key is consumed: Enter on either keypad drops focus and
        // commits, and all others, Escape included, go to the field.
        if (selectedEntry != null && timeField != null && timeField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { timeField.setFocused(false); validateAndSaveTime(); return true; }
            timeField.onKeyPress(keyCode, scanCode, mods); return true;
        }
        // Without focus, Escape commits the pending time before the default key handling runs.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { validateAndSaveTime(); }
        return super.method_25404(keyCode, scanCode, mods);
    }

    @Override
    public boolean method_25400(char chr, int mods) {
        if (selectedEntry != null && timeField != null && timeField.isFocused()) {
            timeField.onCharTyped(chr); return true;
        }
        return super.method_25400(chr, mods);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= gridCardX && mouseX <= gridCardX + gridCardW
         && mouseY >= gridCardY && mouseY <= gridCardY + gridCardH) {
            // Each unit of wheel amount moves 30 px, and a positive amount scrolls toward the top;
            // the render method clamps the result and eases toward it.
            targetScrollOffset -= amount * 30;
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }
}
