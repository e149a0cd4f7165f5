/*
 * HUD module that shows class_1293 entries, registering itself on the engine event bus at
 * construction so its subscribed handlers run. onRenderHudItems draws the entries through
 * BuffsLogic, using fixed sample entries while the HUD editor is open. renderHud, reached from
 * onRenderHud, sizes and places the panel from the size BuffsUI last recorded. It draws the
 * Custom-style background and header, then passes the header size back to the UI as an offset. The
 * static instance field backs isActive.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

import net.minecraft.class_1293;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public class BuffsModule extends HudModule {

    public static BuffsModule instance;
    /**
     * Declared before logic because the BuffsLogic initializer receives it, and field initializers
     * run in declaration order.
     */
    final BuffsSettings settings = new BuffsSettings(this);
    private final BuffsLogic logic = new BuffsLogic(this, settings);


    public BuffsModule() {
        super("Buffs", "desc.hud.buffs", Categories.HUD, "\uf5d1");
        setDefaultEnabled(false);
        setKeyCode(-1);

        posX.setDefaultValue(0.0);
        posY.setDefaultValue(31.2);
        scale.setDefaultValue(0.8);
        rounding.setDefaultValue(6.0);
        showHeader.setDefaultValue(false);

        // The last module constructed becomes instance, which isActive reads.
        instance = this;

        AstrionEngine.getInstance().getEventBus().register(this);

        setAppearanceGroup("group.buffs.appearance");
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    @Override
    public Component getSettingsUI(float width) {
        return new BuffsCustomUI(this, width);
    }

    @Override
    public String getCustomUITab() {
        return "group.buffs.colors";
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        if (!isEnabled()) return;
        renderHud(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    public void renderRealBuffs(class_4587 matrices) {
        logic.renderRealBuffs(matrices);
    }

    public void renderDummyBuffs(class_4587 matrices) {
        logic.renderDummyBuffs(matrices);
    }

    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (!isEnabled()) return;
        class_310 mc = class_310.method_1551();

        // Skips drawing while field_1907.method_1434() holds and TabListModule is active with its
        // hide-HUD option set.
        if (mc.field_1690.field_1907.method_1434() && TabListModule.isActive() && TabListModule.isHideHud()) {
            return;
        }

        // A new class_4587 is made on each call, and blend is enabled only around the draw.
        class_4587 matrices = new class_4587();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        if (HudEditorScreen.isOpen) {
            logic.renderDummyBuffs(matrices);
        } else if (mc.field_1724 != null) {
            logic.renderRealBuffs(matrices);
        }

        RenderSystem.disableBlend();
    }

    @Override
    public void renderHud(Renderer r, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        // Returns when the window is null or either of its dimensions is zero, which also keeps
        // the ratios below from dividing by zero.
        if (mc.method_22683() == null || mc.method_22683().method_4486() == 0 || mc.method_22683().method_4502() == 0) return;

        float mcWidth = mc.method_22683().method_4486();
        float mcHeight = mc.method_22683().method_4502();

        // The ratios convert window units into the renderer's units, so a screenWidth of 1920 over
        // a window width of 960 gives 2.
        float ratioX = screenWidth / mcWidth;
        float ratioY = screenHeight / mcHeight;
        float s = scale.getValue().floatValue();

        boolean isCustom = "Custom".equals(settings.style.getValue());
        // The header counts only in Custom style with showHeader on. Otherwise both sizes are 0,
        // and the UI gets a zero offset at the end.
        float headerW = (isCustom && showHeader.getValue()) ? getHeaderWidth(r, s, AstrionEngine.getInstance().getTheme()) : 0;
        float headerH = (isCustom && showHeader.getValue()) ? getHeaderHeight(s) : 0;

        boolean hasVisibleBuffs = false;
        if (HudEditorScreen.isOpen) {
            hasVisibleBuffs = true;
        } else if (mc.field_1724 != null) {
            boolean showInfinite = settings.showInfinite.getValue();
            for (class_1293 e : mc.field_1724.method_6026()) {
                // Without showInfinite, an entry counts only when method_48559() is false and
                // method_5584() is at most 32104.
                if (showInfinite || (!e.method_48559() && e.method_5584() <= 32104)) {
                    hasVisibleBuffs = true;
                    break;
                }
            }
        }

        // Returns when nothing is visible or the UI has no recorded size. Zeroing the size here
        // keeps the panel hidden until the UI records a nonzero size again, which is outside this
        // method.
        if (!hasVisibleBuffs || (logic.getUI().lastMcHeight == 0 && logic.getUI().lastMcWidth == 0)) {
            logic.getUI().lastMcHeight = 0;
            logic.getUI().lastMcWidth = 0;
            return;
        }

        // Panel size is the UI's last recorded size times scale and ratio, so a width of 100 with
        // scale 0.8 and ratio 2 gives 160.
        float nvgW = logic.getUI().lastMcWidth * s * ratioX;
        float nvgH = logic.getUI().lastMcHeight * s * ratioY;

        float x = getPixelX(screenWidth, nvgW);
        float y = getPixelY(screenHeight, nvgH);

        if (isCustom) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();
            // Radius is clamped to half the panel height.
            float radius = Math.min(rounding.getValue().floatValue(), nvgH / 2f);
            drawBackground(r, x, y, nvgW, nvgH, radius, theme);

            if (showHeader.getValue()) {
                renderHeader(r, x, y, nvgW, s, theme);
            }
        }

        logic.getUI().setHeaderOffset(headerW, headerH);
    }
}
