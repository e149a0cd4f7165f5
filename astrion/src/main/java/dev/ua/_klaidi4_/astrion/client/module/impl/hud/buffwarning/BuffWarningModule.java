/*
 * HUD module that warns about selected status effects close to running out, drawn in two passes by
 * BuffWarningUI. It registers itself on the engine event bus. On RenderHudEvent, renderHud asks
 * the UI to size itself, draws the themed background, optional header and time labels through the
 * Renderer, and stores the bounds. On RenderHudItemsEvent the UI draws the icons on a fresh matrix
 * stack. The header size found in renderHud is passed to the UI only after ui.render has run, so
 * each sizing uses the header from the previous call.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class BuffWarningModule extends HudModule {
    /**
     * Package-private so BuffWarningUI can read warningTime, style, animationType and
     * selectedEffects.
     */
    final BuffWarningSettings settings = new BuffWarningSettings(this);
    private final BuffWarningUI ui = new BuffWarningUI(this);

    public BuffWarningModule() {
        super("BuffWarning", "desc.hud.buffwarn", Categories.HUD, "\uf017");
        setDefaultEnabled(false);
        setKeyCode(GLFW.GLFW_KEY_UNKNOWN);

        posX.setDefaultValue(50.0);
        posY.setDefaultValue(36.1);

        scale.setDefaultValue(1.0);
        rounding.setDefaultValue(6.0);
        showHeader.setDefaultValue(false);

        AstrionEngine.getInstance().getEventBus().register(this);
        setAppearanceGroup("group.buffwarn.appearance");
    }

    @Override
    public Component getSettingsUI(float width) {
        return new BuffWarningSettingsUI(this, width);
    }

    @Override
    public String getCustomUITab() {
        return "group.buffwarn.effects";
    }

    @Subscribe
    public void onRenderHudEvent(RenderHudEvent event) {
        if (!isEnabled()) return;
        this.renderHud(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    @Override
    public void renderHud(Renderer renderer, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        // Skips drawing while the window is absent or the option flag field_1842 is set.
        if (mc.method_22683() == null || mc.field_1690.field_1842) return;
        class_4587 matrices = new class_4587();
        ui.render(matrices, renderer, screenWidth, screenHeight);

        // A zero size means there is nothing to warn about, so the bounds are cleared and no
        // background is drawn.
        if (ui.lastMcWidth == 0 && ui.lastMcHeight == 0) {
            this.updateBounds(0, 0, 0, 0);
            return;
        }
        float uiScale = scale.getValue().floatValue();
        // Any style other than "Vanilla" counts as custom here, which turns on the background,
        // header and Renderer-drawn labels.
        boolean isCustom = !"Vanilla".equals(settings.style.getValue());
        float headerW = (isCustom && showHeader.getValue()) ? getHeaderWidth(renderer, uiScale, AstrionEngine.getInstance().getTheme()) : 0.0f;
        float headerH = (isCustom && showHeader.getValue()) ? getHeaderHeight(uiScale) : 0.0f;
        float nvgW = ui.lastMcWidth * uiScale;
        float nvgH = ui.lastMcHeight * uiScale;
        float x = getPixelX(screenWidth, nvgW);
        float y = getPixelY(screenHeight, nvgH);

        if (isCustom) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();
            // Caps the corner radius at half the height, so a box 20 high gets a radius of at most
            // 10.
            float radius = Math.min(rounding.getValue().floatValue(), nvgH / 2f);
            drawBackground(renderer, x, y, nvgW, nvgH, radius, theme);
            if (showHeader.getValue()) renderHeader(renderer, x, y, nvgW, uiScale, theme);
            ui.drawCustomText(renderer, x, y, uiScale, headerH, theme, 1.0f);
        }

        // Stored after ui.render has already run, so the UI uses this header size from its next
        // call on.
        ui.setHeaderOffset(headerW, headerH);
        this.updateBounds(x, y, nvgW, nvgH);
    }

    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (!isEnabled()) return;
        class_310 mc = class_310.method_1551();
        if (mc.method_22683() == null || mc.field_1690.field_1842) return;
        class_4587 matrices = new class_4587();
        ui.renderItems(matrices, event.screenWidth, event.screenHeight);
    }
}
