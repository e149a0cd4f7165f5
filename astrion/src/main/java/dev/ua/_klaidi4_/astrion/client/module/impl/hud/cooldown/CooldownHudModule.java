package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_310;

/**
 * Shows the items cooling down, the game's and the user's custom ones. Merged, the module's own
 * element holds one list; otherwise each category has an element placed on its own.
 */
public class CooldownHudModule extends HudModule {

    /**
     * Field initialisers run in order, so settings must be declared before ui, which is handed
     * this reference.
     */
    final CooldownSettings settings = new CooldownSettings(this);
    /**
     * EnumMap iterates in declaration order. The constructor puts one element in it for every
     * category.
     */
    private final Map<CooldownCategory, CooldownCategoryElement> elements = new EnumMap<>(CooldownCategory.class);
    private final CooldownHudUI ui = new CooldownHudUI(this, settings);

    public CooldownHudModule() {
        super("Cooldowns", "desc.hud.cooldown", Categories.HUD, "\uf252");
        setDefaultEnabled(false);
        posX.setDefaultValue(100.0);
        posY.setDefaultValue(50.0);
        // The category elements start stacked down the right edge so none hides another.
        for (CooldownCategory cat : CooldownCategory.values()) {
            CooldownCategoryElement el = addElement(new CooldownCategoryElement("Cooldowns: " + cat.name()));
            el.posX.setDefaultValue(100.0);
            // Each ordinal steps down by 10, so CUSTOM starts at 30 and OTHER at 80.
            el.posY.setDefaultValue(30.0 + cat.ordinal() * 10);
            // The element's own settings are listed under its name, so the settings screen shows them.
            String group = "group.cooldown.element." + cat.name().toLowerCase(Locale.ROOT);
            addSetting(el.textPos).setGroup(group);
            addSetting(el.showName).setGroup(group);
            elements.put(cat, el);
        }
        // Registration happens once here and is not tied to enabling, so each handler checks
        // isEnabled itself.
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    /**
     * Returns null only for a category missing from the map; the constructor fills every one.
     */
    public CooldownCategoryElement getElementForCategory(CooldownCategory category) {
        return elements.get(category);
    }

    /**
     * Custom cooldowns run on client ticks whether or not the HUD is shown.
     */
    @Override
    public void onTick() {
        CustomCooldownManager.getInstance().tick();
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        if (isEnabled()) ui.render(event.renderer, event.screenWidth, event.screenHeight, event.delta);
    }

    @Subscribe
    public void onRenderHudItems(RenderHudItemsEvent event) {
        if (isEnabled()) ui.renderItems(event.screenWidth, event.screenHeight, event.delta);
    }

    /**
     * One button that opens the custom cooldown editor in place of the settings screen.
     */
    @Override
    public Component getSettingsUI(float width) {
        return new Component(0, 0, width, 28) {
            @Override
            public void render(Renderer r, int mouseX, int mouseY, float delta) {
                ThemePalette theme = AstrionEngine.getInstance().getTheme();
                r.drawRoundedRect(x, y + 2, width, height - 4, 6, isHovered(mouseX, mouseY) ? theme.bgCardHover : theme.bgCard);
                r.drawBorder(x, y + 2, width, height - 4, 6, 1, theme.border);
                r.drawTextAligned(Translator.get("ui.cooldown.open_editor"), x, y + 2, width, height - 4, 11,
                        theme.textTitle, theme.fontMedium, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            }

            @Override
            public boolean onMouseClick(double mouseX, double mouseY, int button) {
                // Only a left click (button 0) inside the button opens the editor. Every other
                // click returns false, reporting it as not handled.
                if (button != 0 || !isHovered(mouseX, mouseY)) return false;
                class_310.method_1551().method_1507(new CustomCooldownEditorScreen());
                return true;
            }
        };
    }

    @Override
    public String getCustomUITab() {
        return "group.cooldown.custom";
    }
}
