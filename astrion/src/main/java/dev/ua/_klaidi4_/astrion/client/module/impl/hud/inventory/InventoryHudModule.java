/*
 * Hosts InventoryHudUI as a movable HUD panel that is off and unbound by default and starts at
 * (100, 100). It registers itself on the engine event bus and forwards two render events to its UI
 * each frame. The shape pass gets the renderer along with the screen size and delta. The item pass
 * gets only the screen size and delta.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.inventory;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

/**
 * The three main inventory rows. The UI's item pass reads the settings through the static
 * instance, so it is set on construction.
 */
public class InventoryHudModule extends HudModule {

    public static InventoryHudModule instance;

    final InventoryHudSettings settings = new InventoryHudSettings(this);
    private final InventoryHudUI ui = new InventoryHudUI(this);

    public InventoryHudModule() {
        super("InventoryHud", "desc.hud.inventory", Categories.HUD, "\uf00a");
        setDefaultEnabled(false);
        setKeyCode(-1);
        posX.setDefaultValue(100.0);
        posY.setDefaultValue(100.0);
        instance = this;
        // Registration comes last, so the settings, the UI and instance all exist before any
        // handler can run.
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        // A disabled module still receives both events, and this isEnabled check is the only thing
        // that stops it from drawing.
        if (isEnabled()) ui.render(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (isEnabled()) ui.renderItems(event.screenWidth, event.screenHeight, event.delta);
    }
}
