/*
 * HUD module that owns one settings object and one ScoreboardLogic and exposes render entry points
 * for a live board or a preview board. The constructor stores itself in the static instance,
 * registers on the event bus and adjusts its defaults. renderHud draws nothing itself. Instead it
 * reads the size ScoreboardUI recorded on its most recent renderBoard call, converts it to the
 * renderer's coordinates and updates the module's bounds.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public class ScoreboardModule extends HudModule {

    /**
     * Set by the constructor, so the most recently constructed module is the one isActive checks.
     */
    public static ScoreboardModule instance;

    /**
     * Initialised before logic, which takes it in its constructor. Swapping the two declarations
     * would hand logic a null settings object.
     */
    final ScoreboardSettings settings = new ScoreboardSettings(this);
    private final ScoreboardLogic logic = new ScoreboardLogic(this, settings);

    public ScoreboardModule() {
        super("Scoreboard", "desc.hud.scoreboard", Categories.HUD, "\uf080");
        setDefaultEnabled(false);
        setKeyCode(-1);
        posX.setDefaultValue(100.0);
        posY.setDefaultValue(39.8);
        scale.setDefaultValue(0.6);
        instance = this;
        AstrionEngine.getInstance().getEventBus().register(this);
        // Removes the showHeader setting from this module's settings list.
        getSettings().remove(showHeader);
        setAppearanceGroup("group.scoreboard.appearance");
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        // While the module is disabled its bounds are not updated.
        if (!isEnabled()) return;
        renderHud(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    public void renderRealScoreboard(class_4587 matrices, class_266 objective) {
        logic.renderRealScoreboard(matrices, objective);
    }

    public void renderDummyScoreboard(class_4587 matrices) {
        logic.renderDummyScoreboard(matrices);
    }

    public ScoreboardLogic getLogic() {
        return logic;
    }

    @Override
    public void renderHud(Renderer r, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        // Returns early when there is no window, and when the window size is zero, which would
        // otherwise cause a division by zero in the ratios.
        if (mc.method_22683() == null) return;

        float mcWidth = mc.method_22683().method_4486();
        float mcHeight = mc.method_22683().method_4502();

        if (mcWidth == 0 || mcHeight == 0) return;

        // The ratios convert game-window units to the renderer's screen units. Example:
        // lastMcWidth 150, scale 0.6 and ratioX 2 give nvgW 180.
        float ratioX = screenWidth / mcWidth;
        float ratioY = screenHeight / mcHeight;
        float s = scale.getValue().floatValue();

        // Uses the unscaled size from the most recent renderBoard call, which is the 150 by 150
        // default before any board has been drawn.
        float nvgW = logic.getUI().lastMcWidth * s * ratioX;
        float nvgH = logic.getUI().lastMcHeight * s * ratioY;

        float x = getPixelX(screenWidth, nvgW);
        float y = getPixelY(screenHeight, nvgH);

        updateBounds(x, y, nvgW, nvgH);
    }
}
