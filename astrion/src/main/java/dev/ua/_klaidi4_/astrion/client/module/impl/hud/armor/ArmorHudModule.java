package dev.ua._klaidi4_.astrion.client.module.impl.hud.armor;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;

import java.util.Locale;

/**
 * Hands and armor with their durability. The six slot elements are only placed and drawn when the
 * slots are not merged into one box; their defaults stack them down the right edge.
 */
public class ArmorHudModule extends HudModule {

    /**
     * Field initialisers run in the order written. These settings are therefore added before any
     * slot's scale, and ui is built last, once every element exists.
     */
    final ArmorHudSettings settings = new ArmorHudSettings(this);
    /**
     * The index only sets the default height. Slot n starts at y 30 + 8n, so boots, at 4, start at
     * 62.
     */
    final HudElement mainHand = slot("Main Hand", 0);
    final HudElement helmet = slot("Helmet", 1);
    final HudElement chestplate = slot("Chestplate", 2);
    final HudElement leggings = slot("Leggings", 3);
    final HudElement boots = slot("Boots", 4);
    final HudElement offHand = slot("Off Hand", 5);
    private final ArmorHudUI ui = new ArmorHudUI(this);

    public ArmorHudModule() {
        super("ArmorHud", "desc.hud.armor", Categories.HUD, "\uf3ed");
        setDefaultEnabled(false);
        setKeyCode(-1);
        posX.setDefaultValue(100.0);
        posY.setDefaultValue(50.0);
        // Registration does not depend on the enabled state, so both handlers check isEnabled()
        // themselves.
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    private HudElement slot(String name, int index) {
        HudElement el = addElement(new HudElement(name));
        el.posX.setDefaultValue(100.0);
        el.posY.setDefaultValue(30.0 + index * 8.0);
        // The slot's scale is listed under the slot's name, so the settings screen shows it.
        addSetting(el.scale).setGroup("group.armor." + name.toLowerCase(Locale.ROOT).replace(' ', '_'));
        return el;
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
