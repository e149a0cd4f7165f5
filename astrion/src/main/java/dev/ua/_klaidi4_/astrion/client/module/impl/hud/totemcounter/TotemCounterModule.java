/*
 * Hosts TotemCounterUI as a movable HUD panel that is off and unbound by default, with a default
 * vertical position of 70. It registers on the event bus at construction and passes both the shape
 * and item render events to the UI only while enabled.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.totemcounter;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

public class TotemCounterModule extends HudModule {

    private final TotemCounterUI ui = new TotemCounterUI(this);

    /**
     * No static instance is kept here, so the UI reaches the module only through the reference
     * passed to its constructor.
     */
    public TotemCounterModule() {
        super("TotemCounter", "desc.hud.totemcounter", Categories.HUD, "\uf004");
        setDefaultEnabled(false);
        setKeyCode(-1);
        posY.setDefaultValue(70.0);
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        if (isEnabled()) ui.render(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (isEnabled()) ui.renderItems(event.screenWidth, event.screenHeight, event.delta);
    }
}
