/*
 * Adds to or replaces the class_442 screen, depending on CustomMenuModule.isCustomMenu(). With it
 * off, the init hook moves lower vanilla widgets down and adds Accounts and Cosmetics buttons in
 * the gap. With it on, the render hook cancels vanilla drawing and builds the custom button lists
 * once per init. It draws three groups through the engine Renderer with slide-in and hover easing:
 * a main stack on the left, social icons at the bottom right and mod buttons at the top right. The
 * click hook hit-tests the same geometry to run button actions.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.menu;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.account.AccountSwitcherScreen;
import dev.ua._klaidi4_.astrion.client.gui.clickgui.AstrionClickGui;
import dev.ua._klaidi4_.astrion.client.gui.cosmetics.CosmeticsManager;
import dev.ua._klaidi4_.astrion.client.gui.cosmetics.CosmeticsScreen;
import dev.ua._klaidi4_.astrion.client.gui.menu.AstrionMenuBackground;
import dev.ua._klaidi4_.astrion.client.gui.menu.BackgroundManager;
import dev.ua._klaidi4_.astrion.client.gui.menu.ModMenuScanner;
import dev.ua._klaidi4_.astrion.client.gui.theme.WebImageLoader;
import dev.ua._klaidi4_.astrion.client.module.impl.settings.menu.CustomMenuModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;
import dev.ua._klaidi4_.astrion.platform.FabricPlatform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    /**
     * Fetched lazily on the first custom frame after the render context exists, then reused for
     * every later frame.
     */
    private Renderer nvg;
    /**
     * Slide-in progress, eased from 0 toward 1 each frame; 1 - animIn scales the horizontal offset
     * of the left and right groups.
     */
    private float animIn = 0f;
    /**
     * Time of the previous custom frame in milliseconds, used to derive the frame delta for all
     * easing.
     */
    private long lastTime = 0L;

    /**
     * Each list holds the buttons of one on-screen group, and the render and click hooks index the
     * lists in the same order. The draw position and hit position of a button therefore both come
     * from its list index.
     */
    private final List<AstrionBtn> mainBtns   = new ArrayList<>();
    private final List<AstrionBtn> socialBtns = new ArrayList<>();
    private final List<AstrionBtn> modBtns    = new ArrayList<>();

    /**
     * Cleared on every init so the next custom frame rebuilds the lists against the fresh vanilla
     * widget list.
     */
    private boolean astrion$menuBuilt = false;

    protected TitleScreenMixin(class_2561 title) { super(title); }

    /**
     * Runs after the vanilla widgets exist, which both the vanilla branch and the later
     * custom-menu scan depend on.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void astrion$onInit(CallbackInfo ci) {
        // Forces astrion$buildCustomMenu to run again, because a new init replaces the widgets it
        // scanned and hid.
        astrion$menuBuilt = false;
        mainBtns.clear();
        modBtns.clear();
        socialBtns.clear();

        if (!CustomMenuModule.isCustomMenu()) {
            // Vanilla menu: shift every widget at or below the target row down by two
            // rows so the Accounts and Cosmetics buttons fit in between.
            int targetY     = this.field_22790 / 4 + 48 + 48;
            // Example: field_22790 = 240 gives targetY = 60 + 96 = 156 and cosmeticsY = 180. Each
            // 20-tall button then ends by 200, below the shifted widgets that now start at 204 or
            // lower.
            int cosmeticsY  = targetY + 24;
            // The new buttons are added only after this loop, so they are not shifted themselves
            // and the widget list is not modified while it is iterated.
            for (Object w : this.method_25396()) {
                if (w instanceof class_339) {
                    ClickableWidgetAccessor acc = (ClickableWidgetAccessor) w;
                    if (acc.getY() >= targetY) {
                        acc.setY(acc.getY() + 48);
                    }
                }
            }
            // field_22789 / 2 - 100 centres the 200-wide button horizontally.
            this.method_37063(
                class_4185.method_46430(class_2561.method_43470(Translator.get("ui.menu.accounts")),
                    button -> AstrionEngine.getInstance().getPlatform().openScreen(new AccountSwitcherScreen(this)))
                    .method_46434(this.field_22789 / 2 - 100, targetY, 200, 20)
                    .method_46431()
            );
            this.method_37063(
                class_4185.method_46430(class_2561.method_43470(Translator.get("ui.menu.cosmetics")),
                    button -> AstrionEngine.getInstance().getPlatform().openScreen(new CosmeticsScreen(this)))
                    .method_46434(this.field_22789 / 2 - 100, cosmeticsY, 200, 20)
                    .method_46431()
            );
            return;
        }

        // Custom menu: restart the slide-in animation
        this.animIn = 0.0f;
        // Taking the clock here makes the first custom frame's delta measure only the time since
        // init.
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * Runs at most once per init, lazily from the first custom frame rather than from init itself.
     */
    private void astrion$buildCustomMenu() {
        // Setting the flag before the work stops a second call in the same init from adding
        // duplicate buttons.
        if (astrion$menuBuilt) return;
        astrion$menuBuilt = true;

        // Collect other mods' buttons (icon + text) from the vanilla widget list
        List<ModMenuScanner.ScannedButton> scanned =
                ModMenuScanner.scanAndHide(this.method_25396(), this.field_22789, this.field_22790);
        // Hide every vanilla widget — the menu is drawn via nvg
        for (Object w : this.method_25396()) {
            // Widgets are hidden rather than removed, so they stay in the list but are neither
            // drawn nor reached by clicks, which the click hook also consumes.
            if (w instanceof class_339) ((ClickableWidgetAccessor) w).setVisible(false);
        }

        AstrionMenuBackground.init();
        mainBtns.clear();
        modBtns.clear();

        // Main navigation (left)
        mainBtns.add(new AstrionBtn("\uf04b", Translator.get("ui.menu.singleplayer"), () -> field_22787.method_1507(new class_526(this))));
        mainBtns.add(new AstrionBtn("\uf0ac", Translator.get("ui.menu.multiplayer"), () -> field_22787.method_1507(new class_500(this))));
        mainBtns.add(new AstrionBtn("\uf007", Translator.get("ui.menu.accounts"), () -> AstrionEngine.getInstance().getPlatform().openScreen(new AccountSwitcherScreen(this))));
        mainBtns.add(new AstrionBtn("\uf005", Translator.get("ui.menu.cosmetics"), () -> AstrionEngine.getInstance().getPlatform().openScreen(new CosmeticsScreen(this))));
        mainBtns.add(new AstrionBtn("\uf013", Translator.get("ui.menu.options"), () -> field_22787.method_1507(new class_429(this, field_22787.field_1690))));
        mainBtns.add(new AstrionBtn("\uf53f", Translator.get("ui.menu.astrion"), () -> AstrionEngine.getInstance().getPlatform().openScreen(new AstrionClickGui())));
        mainBtns.add(new AstrionBtn("\uf011", Translator.get("ui.menu.quit"), () -> field_22787.method_1592()));

        // Mod button compat (top-right) — from the scanner
        for (ModMenuScanner.ScannedButton sb : scanned) {
            // Scanned entries keep the scanner's order, so each one's list index fixes its
            // vertical slot in the top-right column.
            modBtns.add(new AstrionBtn(sb.icon, sb.text, sb::click));
        }

        // Appended after the scanned entries, so it always sits at the bottom of the top-right
        // column.
        modBtns.add(new AstrionBtn("\uf03e", Translator.get("ui.menu.custom_bg"), () -> {
            BackgroundManager.selectCustomBackground();
        }));

        // Social buttons (bottom-right)
        socialBtns.clear();
        // For these buttons the icon field holds an image location passed to WebImageLoader, not
        // an icon-font glyph as in the other two groups.
        socialBtns.add(new AstrionBtn("https://assets.example/ui/kofi.png", Translator.get("ui.menu.social.support"), () -> class_156.method_668().method_670("https://support.example/dev")));
        socialBtns.add(new AstrionBtn("https://assets.example/ui/discord.png", Translator.get("ui.menu.social.discord"), () -> class_156.method_668().method_670("https://chat.example/users/dev")));
        socialBtns.add(new AstrionBtn("https://assets.example/ui/modrinth.png", Translator.get("ui.menu.social.website"), () -> class_156.method_668().method_670("https://project.example/mod")));
    }

    /**
     * Injected at the head and cancellable, so the vanilla drawing can be skipped entirely when
     * the custom menu is active.
     */
    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void astrion$onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!CustomMenuModule.isCustomMenu()) return;

        // Cancelling first means that vanilla widgets and title art are never drawn in custom
        // mode, even when the early return below skips the button layer.
        ci.cancel();

        astrion$buildCustomMenu();
        // The background is drawn before the context check, so it still appears on frames where
        // the Renderer is not ready yet.
        AstrionMenuBackground.render(matrices, field_22789, field_22790, 1.0f);

        if (!RenderAPI.isContextInitialized()) return;
        if (nvg == null) nvg = AstrionEngine.getInstance().getRenderer();

        long now = System.currentTimeMillis();
        // The frame delta is clamped to 0.1 s so the easing cannot overshoot far after a stall. With a
        // factor of 15, an unclamped delta of 0.2 s would push hoverAnim to 1 + (1 - 0) * 3 = 4.
        // At the cap, each step moves at most 0.8 of the way toward the target for the intro and
        // 1.5 for hover. So hoverAnim can still overshoot to 1.5 for one frame before settling
        // back.
        float dt = (now - lastTime) / 1000.0f;
        if (dt > 0.1f) dt = 0.1f;
        lastTime = now;

        // Animations
        animIn += (1.0f - animIn) * 8.0f * dt;

        // cScale is the engine's own scale factor; dividing framebuffer sizes by it gives the
        // logical space that all layout numbers below use.
        float cScale = ((FabricPlatform) AstrionEngine.getInstance().getPlatform()).getCustomScale();
        int fw = field_22787.method_22683().method_4489();
        int fh = field_22787.method_22683().method_4506();
        // Example: a 1920 x 1080 framebuffer with cScale 1.5 gives a logical space of 1280 x 720.
        int logicalW = (int)(fw / cScale);
        int logicalH = (int)(fh / cScale);

        double mcScale = field_22787.method_22683().method_4495();
        // The incoming mouse position is multiplied by mcScale and divided by cScale, which maps
        // it into the same logical space. Example: mouseX 100, mcScale 2, cScale 1.5 gives mx
        // about 133.3.
        float mx = (float)(mouseX * mcScale / cScale);
        float my = (float)(mouseY * mcScale / cScale);

        // This push is paired with the pop at the end of the method; without the pop, the stack
        // would grow by one entry every frame.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
            GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
            GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO
        );
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        // Clearing depth and stencil means the earlier background pass cannot occlude or mask the
        // vector drawing.
        RenderAPI.clear(GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);

        // Every draw call through nvg must fall between this beginFrame and the endFrame below.
        nvg.beginFrame(logicalW, logicalH, cScale);

        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        // Idle cards use the theme card colour at alpha 150 so the background shows through.
        int panelBg = Color.withAlpha(theme.bgCard, 150);
        int borderIdle = theme.border;
        int borderHover = theme.accent;
        int textIdle = theme.textNormal;
        int textHover = theme.textTitle;
        int bgHover = theme.bgCardHover;

        // Animated offsets for slide-in
        float leftOffset = -300.0f * (1.0f - animIn);
        // Example: on the first frame with dt 0.016, animIn becomes 0.128, so the left group sits
        // at -261.6 and the right groups at +261.6 from rest.
        float rightOffset = 300.0f * (1.0f - animIn);

        // 1. Left main navigation stack (vertically centered)
        float btnW = 300.0f;
        float btnH = 45.0f;
        float spacing = 12.0f;
        float totalHeight = (btnH * mainBtns.size()) + (spacing * (mainBtns.size() - 1));
        // With the 7 main buttons, totalHeight = 7 * 45 + 6 * 12 = 387; for logicalH 720 the stack
        // starts at y 166.5, so it is vertically centred.
        float btnStartY = (logicalH - totalHeight) / 2.0f;
        float btnStartX = 60.0f + leftOffset;

        for (int i = 0; i < mainBtns.size(); i++) {
            AstrionBtn btn = mainBtns.get(i);
            float btnY = btnStartY + (btnH + spacing) * i;

            boolean hovered = mx >= btnStartX && mx <= btnStartX + btnW && my >= btnY && my <= btnY + btnH;
            // hoverAnim eases toward 1 while the pointer is inside the card and toward 0
            // otherwise. The three lerps below blend border, background and text colours by it.
            btn.hoverAnim += ((hovered ? 1.0f : 0.0f) - btn.hoverAnim) * 15.0f * dt;

            int currentBorder = Color.lerp(borderIdle, borderHover, btn.hoverAnim);
            int currentBg     = Color.lerp(panelBg, bgHover, btn.hoverAnim);
            int currentText   = Color.lerp(textIdle, textHover, btn.hoverAnim);

            // Card
            nvg.drawRoundedRect(btnStartX, btnY, btnW, btnH, 4.0f, currentBg);
            nvg.drawBorder(btnStartX, btnY, btnW, btnH, 4.0f, 1.0f, currentBorder);

            // Hover glow
            if (btn.hoverAnim > 0.01f) {
                // The shadow is skipped below 0.01 so that fully idle buttons cost no extra draw;
                // its blur and alpha grow with hoverAnim.
                nvg.drawShadow(btnStartX, btnY, btnW, btnH, 4.0f, 15.0f * btn.hoverAnim, Color.withAlpha(borderHover, (int)(100 * btn.hoverAnim)));
            }

            // Separator
            nvg.drawLine(btnStartX + 50, btnY + 8, btnStartX + 50, btnY + btnH - 8, 1.0f, Color.withAlpha(borderIdle, 120));

            // Icon & text
            nvg.drawTextAligned(btn.icon, btnStartX, btnY, 50, btnH, 16.0f, currentText, "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            nvg.drawTextAligned(btn.text, btnStartX + 65, btnY, btnW - 65, btnH, 14.0f, currentText, "inter-semibold", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        }

        // 2. Bottom-right social row
        float socSize = 40.0f;
        float socSpacing = 12.0f;
        float socTotalW = (socSize * socialBtns.size()) + (socSpacing * (socialBtns.size() - 1));
        // Example: with 3 social buttons, socTotalW = 3 * 40 + 2 * 12 = 144. For a logical space
        // of 1280 x 720 the row starts at x 1076 and y 620, leaving a 60 margin right and below.
        float socStartX = logicalW - 60.0f - socTotalW + rightOffset;
        float socY = logicalH - 60.0f - socSize;

        for (int i = 0; i < socialBtns.size(); i++) {
            AstrionBtn btn = socialBtns.get(i);
            float btnX = socStartX + (socSize + socSpacing) * i;
            boolean hovered = mx >= btnX && mx <= btnX + socSize && my >= socY && my <= socY + socSize;
            btn.hoverAnim += ((hovered ? 1.0f : 0.0f) - btn.hoverAnim) * 15.0f * dt;

            int currentBorder = Color.lerp(borderIdle, borderHover, btn.hoverAnim);
            int currentBg     = Color.lerp(panelBg, bgHover, btn.hoverAnim);
            int currentText   = Color.lerp(textIdle, textHover, btn.hoverAnim);

            nvg.drawRoundedRect(btnX, socY, socSize, socSize, 4.0f, currentBg);
            nvg.drawBorder(btnX, socY, socSize, socSize, 4.0f, 1.0f, currentBorder);
            if (btn.hoverAnim > 0.01f) {
                nvg.drawShadow(btnX, socY, socSize, socSize, 4.0f, 10.0f * btn.hoverAnim, Color.withAlpha(borderHover, (int)(100 * btn.hoverAnim)));
            }

            // The icon is drawn only once the loader returns a valid image id
            int imgId = WebImageLoader.getOrDownload(btn.icon);
            if (imgId > 0) {
                // The image is drawn at full opacity once hoverAnim passes 0.1 and at 0.6
                // otherwise, inset 8 on each side of the 40 square.
                nvg.drawImage(imgId, btnX + 8, socY + 8, socSize - 16, socSize - 16, btn.hoverAnim > 0.1f ? 1.0f : 0.6f);
            }

            // Hover tooltip above — opacity delayed until anim > 0.4
            if (btn.hoverAnim > 0.4f && btn.text != null && !btn.text.isEmpty()) {
                float tipH = 24f;
                float tipPad = 10f;
                float tipW = nvg.getTextWidth(btn.text, 12.0f, "inter-medium") + tipPad * 2;
                // The tooltip is centred over its button, so a tooltip wider than 40 reaches past
                // the button on both sides.
                float tipX = btnX + (socSize - tipW) / 2f;
                float tipY = socY - tipH - 8f;
                // Fade-in starts at hoverAnim 0.4 and reaches full alpha at 1.0; example:
                // hoverAnim 0.7 gives 255 * 0.5 = 127. The tooltip background alpha is further
                // capped at 230.
                int tipAlpha = (int)(255 * Math.min(1f, (btn.hoverAnim - 0.4f) / 0.6f));
                // Tooltip background uses bgWindow
                nvg.drawRoundedRect(tipX, tipY, tipW, tipH, 4f, Color.withAlpha(theme.bgWindow, Math.min(230, tipAlpha)));
                nvg.drawBorder(tipX, tipY, tipW, tipH, 4f, 1f, Color.withAlpha(borderIdle, tipAlpha));
                nvg.drawTextAligned(btn.text, tipX, tipY, tipW, tipH, 12.0f, Color.withAlpha(theme.textTitle, tipAlpha), "inter-medium", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            }
        }

        // 3. Top-right mod button compat
        if (!modBtns.isEmpty()) {
            float modSize = 40.0f;
            float modSpacing = 10.0f;
            // The column keeps a 30 margin from the top and right edges; button i sits at y 30 +
            // 50 * i.
            float modStartX = logicalW - 30.0f - modSize + rightOffset;
            float modStartY = 30.0f;

            for (int i = 0; i < modBtns.size(); i++) {
                AstrionBtn btn = modBtns.get(i);
                float btnY = modStartY + (modSize + modSpacing) * i;
                boolean hovered = mx >= modStartX && mx <= modStartX + modSize && my >= btnY && my <= btnY + modSize;
                btn.hoverAnim += ((hovered ? 1.0f : 0.0f) - btn.hoverAnim) * 15.0f * dt;

                int curBorder = Color.lerp(borderIdle, borderHover, btn.hoverAnim);
                int curBg     = Color.lerp(panelBg, bgHover, btn.hoverAnim);
                int curText   = Color.lerp(textIdle, textHover, btn.hoverAnim);

                nvg.drawRoundedRect(modStartX, btnY, modSize, modSize, 4.0f, curBg);
                nvg.drawBorder(modStartX, btnY, modSize, modSize, 4.0f, 1.0f, curBorder);
                if (btn.hoverAnim > 0.01f) {
                    nvg.drawShadow(modStartX, btnY, modSize, modSize, 4.0f, 10.0f * btn.hoverAnim, Color.withAlpha(borderHover, (int)(100 * btn.hoverAnim)));
                }
                nvg.drawTextAligned(btn.icon, modStartX, btnY, modSize, modSize, 16.0f, curText, "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);

                // Tooltip to the left (delayed opacity)
                if (btn.hoverAnim > 0.4f && btn.text != null && !btn.text.isEmpty()) {
                    float tipH = 24f, tipPad = 8f;
                    float tipW = nvg.getTextWidth(btn.text, 12.0f, "inter-medium") + tipPad * 2;
                    // The tooltip goes to the left of the column with an 8 gap and is centred
                    // vertically on its button.
                    float tipX = modStartX - tipW - 8f;
                    float tipY = btnY + (modSize - tipH) / 2f;
                    int tipAlpha = (int)(255 * Math.min(1f, (btn.hoverAnim - 0.4f) / 0.6f));
                    nvg.drawRoundedRect(tipX, tipY, tipW, tipH, 4f, Color.withAlpha(theme.bgWindow, Math.min(230, tipAlpha)));
                    nvg.drawBorder(tipX, tipY, tipW, tipH, 4f, 1f, Color.withAlpha(borderIdle, tipAlpha));
                    nvg.drawTextAligned(btn.text, tipX, tipY, tipW, tipH, 12.0f, Color.withAlpha(theme.textTitle, tipAlpha), "inter-medium", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
                }
            }
        }

        // --- OFFLINE WARNING ---
        if (CosmeticsManager.isOfflineMode) {
            // The key is checked first so the English fallback is used when it has no translation.
            String warnText = Translator.has("ui.offline_warning") ? Translator.get("ui.offline_warning") : "Offline Mode: Some features unavailable";
            float wW = nvg.getTextWidth(warnText, 14.0f, "inter-semibold") + 35;
            float wH = 34.0f;
            // The box width is the text width plus 35, enough for the icon slot at +10 and the
            // text starting at +30. It is centred horizontally and ends 45 above the bottom.
            float wX = (logicalW / 2.0f) - (wW / 2.0f);
            float wY = logicalH - 45f - wH;

            // Border and icon use statusWarning
            nvg.drawRoundedRect(wX, wY, wW, wH, 6.0f, Color.withAlpha(theme.bgCard, 200));
            nvg.drawBorder(wX, wY, wW, wH, 6.0f, 1.0f, Color.withAlpha(theme.statusWarning, 150));

            // Icon
            nvg.drawTextAligned("\uf0ac", wX + 10f, wY, 20f, wH, 16.0f, theme.statusWarning, "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            nvg.drawTextAligned(warnText, wX + 30f, wY, wW - 35f, wH, 14.0f, theme.textNormal, "inter-semibold", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        }

        // After endFrame the GL state is set back to the defaults the vanilla renderer expects: no
        // scissor or stencil, texture unit 0 with no texture, cull and depth on, default blending
        // and white shader colour.
        nvg.endFrame();

        RenderAPI.disable(GL11.GL_SCISSOR_TEST);
        RenderAPI.disable(GL11.GL_STENCIL_TEST);
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(0);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // This pops the entry pushed before drawing, and the matrix is applied again so later
        // passes see the restored model-view.
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Hit tests repeat the render hook's layout constants but leave out the slide offsets, so any
     * size or spacing change there must be repeated here.
     */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void astrion$onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!CustomMenuModule.isCustomMenu()) return;

        // Setting the return value cancels the vanilla handler, so in custom mode every click is
        // consumed, including non-left buttons and clicks that hit nothing.
        cir.setReturnValue(true);
        // Only button 0 triggers actions; other buttons are swallowed by the line above.
        if (button != 0) return;

        float cScale = ((FabricPlatform) AstrionEngine.getInstance().getPlatform()).getCustomScale();
        double mcScale = field_22787.method_22683().method_4495();
        
        // This uses the same mapping as the render hook, so the hit areas line up with the drawn
        // logical coordinates.
        float mx = (float)(mouseX * mcScale / cScale);
        float my = (float)(mouseY * mcScale / cScale);

        int logicalW = (int)(field_22787.method_22683().method_4489() / cScale);
        int logicalH = (int)(field_22787.method_22683().method_4506() / cScale);

        // 1. Check main navigation
        float btnW = 300.0f;
        float btnH = 45.0f;
        float spacing = 12.0f;
        float totalHeight = (btnH * mainBtns.size()) + (spacing * (mainBtns.size() - 1));
        float btnStartY = (logicalH - totalHeight) / 2.0f;
        // The groups are checked in order main, social, mod; the first hit plays the click sound,
        // runs its action and returns. Because of that return, no second button fires after an
        // action has opened another screen.
        float btnStartX = 60.0f;

        for (int i = 0; i < mainBtns.size(); i++) {
            float btnY = btnStartY + (btnH + spacing) * i;
            if (mx >= btnStartX && mx <= btnStartX + btnW && my >= btnY && my <= btnY + btnH) {
                field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                mainBtns.get(i).action.run();
                return;
            }
        }

        // 2. Check social row
        float socSize = 40.0f;
        float socSpacing = 12.0f;
        float socTotalW = (socSize * socialBtns.size()) + (socSpacing * (socialBtns.size() - 1));
        // Example: for logicalW 1280 the three social hit boxes start at x 1076, 1128 and 1180,
        // each 40 wide.
        float socStartX = logicalW - 60.0f - socTotalW;
        float socY = logicalH - 60.0f - socSize;

        for (int i = 0; i < socialBtns.size(); i++) {
            float btnX = socStartX + (socSize + socSpacing) * i;
            if (mx >= btnX && mx <= btnX + socSize && my >= socY && my <= socY + socSize) {
                field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                socialBtns.get(i).action.run();
                return;
            }
        }

        // 3. Check mod buttons
        if (!modBtns.isEmpty()) {
            float modSize = 40.0f;
            float modSpacing = 10.0f;
            float modStartX = logicalW - 30.0f - modSize;
            float modStartY = 30.0f;

            for (int i = 0; i < modBtns.size(); i++) {
                float btnY = modStartY + (modSize + modSpacing) * i;
                if (mx >= modStartX && mx <= modStartX + modSize && my >= btnY && my <= btnY + modSize) {
                    field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                    modBtns.get(i).action.run();
                    return;
                }
            }
        }
    }

    /**
     * One entry of a custom-menu group: icon is either an icon-font glyph or an image location,
     * depending on the group; text is the label or tooltip; action runs on click.
     */
    private static class AstrionBtn {
        String icon, text;
        Runnable action;
        /**
         * Per-button hover easing state kept across frames; 0 is idle and 1 is fully hovered,
         * though a single large frame step can push it past 1.
         */
        float hoverAnim = 0f;

        AstrionBtn(String icon, String text, Runnable action) {
            this.icon = icon; this.text = text; this.action = action;
        }
    }
}
