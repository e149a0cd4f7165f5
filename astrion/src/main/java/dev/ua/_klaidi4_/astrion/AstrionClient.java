package dev.ua._klaidi4_.astrion;

import dev.ua._klaidi4_.astrion.backend.Lwjgl3RenderAPI;
import dev.ua._klaidi4_.astrion.backend.NVGRenderer;
import dev.ua._klaidi4_.astrion.client.gui.clickgui.AstrionClickGui;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.armor.ArmorHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.arrowcounter.ArrowCounterModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs.BuffsModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning.BuffWarningModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CooldownHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger.HungerOverlayModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.inventory.InventoryHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard.ScoreboardModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothchat.SmoothChatModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothhotbar.SmoothHotbarModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.totemcounter.TotemCounterModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.bettershadows.BetterShadowsModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.blockoutline.BlockOutlineModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.crosshair.CrosshairModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.damagetint.DamageTintModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.motionblur.MotionBlurModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer.ShulkerViewerModule;
import dev.ua._klaidi4_.astrion.client.module.impl.settings.menu.CustomMenuModule;
import dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints.WaypointsModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.util.Translator;
import dev.ua._klaidi4_.astrion.platform.FabricPlatform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1074;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's entrypoint: joins the engine to the game and builds every module. The game reaches
 * the mod only through mixins; ClientTickMixin calls onClientTick every client tick.
 */
public class AstrionClient implements ClientModInitializer {

    /**
     * Font files are looked up under this directory; each entry in FONTS gives only the file name.
     */
    private static final String FONT_DIR = "assets/astrion/fonts/";
    /**
     * NanoVG font names and their files; the theme's font fields and the "icons" glyph font.
     */
    private static final String[][] FONTS = {
            {"inter-regular", "Inter-Regular.otf"}, {"inter-medium", "Inter-Medium.otf"},
            {"inter-semibold", "Inter-SemiBold.otf"}, {"inter-bold", "Inter-Bold.otf"},
            {"icons", "fa-solid-900.ttf"}};

    /**
     * Keys that were down on the previous tick, so a held key acts only on its press.
     */
    private static final Set<Integer> heldKeys = new HashSet<>();

    @Override
    public void onInitializeClient() {
        RenderAPI.install(new Lwjgl3RenderAPI());
        // Keys the engine has no text for fall back to the game's translation. The fallback
        // answers null when class_1074.method_4663 rejects the key.
        Translator.setFallback(key -> class_1074.method_4663(key) ? class_1074.method_4662(key) : null);
        AstrionEngine engine = AstrionEngine.getInstance();
        engine.init(new FabricPlatform(), new NVGRenderer(), new ThemePalette());
        // Registration order matters. The click GUI lists categories in the order they first
        // appear here, and the modules of each category in this order. The HUD editor stacks
        // elements in this order. A key shared by two modules toggles only the earlier one.
        for (Module module : List.of(
                new ArmorHudModule(), new ArrowCounterModule(), new BuffsModule(), new BuffWarningModule(),
                new CooldownHudModule(), new HideHudModule(), new HungerOverlayModule(), new InventoryHudModule(),
                new ScoreboardModule(), new SmoothChatModule(), new SmoothHotbarModule(), new TabListModule(),
                new TotemCounterModule(), new BetterShadowsModule(), new BlockOutlineModule(),
                new CrosshairModule(), new DamageTintModule(), new MotionBlurModule(), new ShulkerViewerModule(),
                new WaypointsModule(), new CustomMenuModule())) {
            engine.registerModule(module);
        }
    }

    /**
     * The NanoVG context and fonts need the game's GL context, which exists only on the render
     * thread once the window is up; the client tick runs there, before any HUD frame of it.
     */
    public static void onClientTick() {
        // Runs once, on the first tick. The fonts load right after the context, because the
        // renderer needs the context first.
        if (!RenderAPI.isContextInitialized()) {
            RenderAPI.initContext();
            Renderer renderer = AstrionEngine.getInstance().getRenderer();
            for (String[] font : FONTS) renderer.loadFont(font[0], FONT_DIR + font[1]);
        }
        class_310 mc = class_310.method_1551();
        Platform platform = AstrionEngine.getInstance().getPlatform();
        for (Module module : AstrionEngine.getInstance().getModules()) {
            module.onTick();
            // Binds act only in game, so typing in a screen never toggles a module.
            if (pressed(platform, module.getKeyCode()) && mc.field_1755 == null) module.toggle();
        }
        // pressed() comes before the screen check on purpose. Reversing the && would stop tracking
        // the key while a screen is open, and a key held there would fire on close. A module bound
        // to Right Shift uses up this tick's press, so the click GUI does not open.
        if (pressed(platform, GLFW.GLFW_KEY_RIGHT_SHIFT) && mc.field_1755 == null) {
            platform.openScreen(new AstrionClickGui());
        }
    }

    /**
     * True only on the tick the key goes down; the held state is kept even while a screen is
     * open, so releasing a key there never fires later.
     */
    private static boolean pressed(Platform platform, int key) {
        // Releasing the key clears it, so the next press counts again.
        if (!platform.isKeyDown(key)) {
            heldKeys.remove(key);
            return false;
        }
        // Set.add is false when the key is already held. Only the first caller on the press tick
        // sees true.
        return heldKeys.add(key);
    }
}
