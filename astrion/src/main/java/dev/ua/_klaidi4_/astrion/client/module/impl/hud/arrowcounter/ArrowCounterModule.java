/*
 * Enables a HUD module whose drawing is left to ArrowCounterUI. The module starts disabled,
 * registers itself on the event bus, and passes each HUD render and item-render event to its UI
 * only while enabled.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.arrowcounter;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

public class ArrowCounterModule extends HudModule {

    /**
     * Field initializers run in order, so the settings already exist when ArrowCounterUI is built
     * with this module.
     */
    final ArrowCounterSettings settings = new ArrowCounterSettings(this);
    private final ArrowCounterUI ui = new ArrowCounterUI(this);

    public ArrowCounterModule() {
        super("ArrowCounter", "desc.hud.arrowcounter", Categories.HUD, "\uf140");
        setDefaultEnabled(false);
        setKeyCode(-1);
        // Only the vertical default changes; posX keeps the HudModule default.
        posY.setDefaultValue(60.0);
        // Without this registration the @Subscribe methods below would receive no events.
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        if (isEnabled()) ui.render(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    /**
     * Icons go where the render pass of the same frame left them, so this runs only after it.
     */
    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (isEnabled()) ui.renderItems(event.screenWidth, event.screenHeight, event.delta);
    }
}
