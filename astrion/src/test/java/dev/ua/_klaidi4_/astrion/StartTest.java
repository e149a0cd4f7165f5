/*
 * Starts the shared TestGame once and registers a Recorder on the engine's event bus. It then
 * checks three paths end to end: the entrypoint's module registration and first-tick font setup,
 * the event passes of a HUD frame, and EngineScreenWrapper's unit conversion. The tests share the
 * client and the recorder. Each one clears the recorded events before it asserts, and restores
 * what it changed (the open screen, the framebuffer size, HideHud) in a finally block.
 */
package dev.ua._klaidi4_.astrion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.backend.FontManager;
import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_4587;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * Stands in for an enabled HUD module: records what the HUD frame posts, in order.
     */
    public static class Recorder {
        /**
         * Both handlers append here in posting order, and it keeps every event since registration,
         * so a test clears it before the frame it checks.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onHud(RenderHudEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onItems(RenderHudItemsEvent e) {
            events.add(e);
        }
    }

    /**
     * An engine screen that logs each call it receives as a string, so one list comparison checks
     * the order, units and arguments the wrapper passed on.
     */
    public static class ClickScreen extends BaseScreen {
        final List<String> calls = new ArrayList<>();

        @Override
        public void init(int width, int height) {
            calls.add("init " + width + "," + height);
        }

        @Override
        public void render(Renderer r, int mouseX, int mouseY, float delta) {
            // Logs true only for a delta in (0, 0.1], so a frame time in seconds passes while the
            // game's 0.5 partial tick would log false.
            calls.add("render " + mouseX + "," + mouseY + " " + (delta > 0 && delta <= 0.1f));
        }

        @Override
        public void onMouseClick(int mouseX, int mouseY, int button) {
            calls.add("click " + mouseX + "," + mouseY + " " + button);
        }

        @Override
        public void onKeyPress(int keyCode, int scanCode, int modifiers) {
            calls.add("key " + keyCode);
        }
    }

    private static final Recorder recorder = new Recorder();
    private static class_310 mc;

    @BeforeAll
    static void start() {
        mc = TestGame.start();
        AstrionEngine.getInstance().getEventBus().register(recorder);
    }

    @Test
    void entrypointRegistersEveryModuleUnderItsCategory() throws Exception {
        // The module classes are found on disk: the code source of AstrionClient is the compiled
        // classes folder, which Files.walk scans under the impl package.
        Path classes = Path.of(AstrionClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path impl = classes.resolve("dev/ua/_klaidi4_/astrion/client/module/impl");
        List<Class<?>> moduleClasses;
        try (Stream<Path> files = Files.walk(impl)) {
            // Relative paths become class names: nested and anonymous classes ($) are skipped, the
            // 6 characters of .class are cut, and only concrete Module subclasses remain.
            moduleClasses = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .<Class<?>>map(n -> load(n.substring(0, n.length() - 6).replace('/', '.')))
                    .filter(c -> Module.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())).toList();
        }
        Map<String, String> categoryOfPackage = Map.of("hud", Categories.HUD, "render", Categories.RENDER,
                "utilities", Categories.UTILITIES, "settings", Categories.SETTINGS);
        // The count pins the module set, so adding or removing a module class means updating this
        // number.
        assertEquals(21, moduleClasses.size());
        for (Class<?> type : moduleClasses) {
            // Matched by exact class, so a subclass's instance is never counted; each class must
            // be registered exactly once.
            List<Module> registered = AstrionEngine.getInstance().getModules().stream().filter(m -> m.getClass() == type).toList();
            assertEquals(1, registered.size(), type.getName());
            // The first package segment under impl picks the category:
            // impl.hud.cooldown.CooldownHudModule gives hud, and so Categories.HUD.
            String area = type.getPackageName().substring("dev.ua._klaidi4_.astrion.client.module.impl.".length()).split("\\.")[0];
            assertEquals(categoryOfPackage.get(area), registered.get(0).getCategory(), type.getName());
        }
        assertTrue(AstrionEngine.getInstance().isInitialized());
        // The first tick created the NanoVG context and loaded the fonts the theme names.
        assertTrue(RenderAPI.isContextInitialized());
        for (String font : List.of("inter-regular", "inter-medium", "inter-semibold", "inter-bold", "icons")) {
            assertTrue(FontManager.get(font) >= 0, font);
        }
    }

    @Test
    void hudFramePostsBothPassesInFrameSecondsUnlessPausedOrHidden() throws Exception {
        mc.field_1755 = null;
        // A warm-up frame before the 30 ms sleep, so the measured frame's delta spans the sleep;
        // its events are cleared below.
        TestGame.hudFrame();
        Thread.sleep(30);
        recorder.events.clear();
        assertFalse(TestGame.hudFrame());
        assertEquals(2, recorder.events.size());
        RenderHudEvent hud = (RenderHudEvent) recorder.events.get(0);
        assertTrue(recorder.events.get(1) instanceof RenderHudItemsEvent);
        // 640x360 is the 1280x720 framebuffer divided by GUI scale 2.
        assertEquals(640, hud.screenWidth);
        assertEquals(360, hud.screenHeight);
        // Seconds since the previous frame (30 ms or a little more), not the game's partial tick.
        assertTrue(hud.delta >= 0.029f && hud.delta <= 0.1f, "delta " + hud.delta);

        recorder.events.clear();
        // With a class_433 screen open, the HEAD hook cancels the frame and nothing is posted; the
        // screen is cleared before asserting so a failure leaves no screen behind.
        mc.field_1755 = new class_433();
        assertTrue(TestGame.hudFrame());
        mc.field_1755 = null;
        assertEquals(List.of(), recorder.events);

        // With HideHud on, the frame still runs but posts nothing, except while the HUD editor is
        // open, where both passes return.
        HideHudModule hideHud = TestGame.module(HideHudModule.class);
        hideHud.setEnabled(true);
        try {
            assertFalse(TestGame.hudFrame());
            assertEquals(List.of(), recorder.events);
            AstrionEngine.getInstance().getPlatform().openScreen(new HudEditorScreen());
            assertFalse(TestGame.hudFrame());
            assertEquals(2, recorder.events.size());
        } finally {
            hideHud.setEnabled(false);
            // Closes the editor that openScreen put up, so later tests start with no screen.
            if (mc.field_1755 != null) mc.field_1755.method_25419();
        }
    }

    @Test
    void wrapperDrawsInSecondsAndHandsInputOverInLogicalUnits() {
        AstrionEngine engine = AstrionEngine.getInstance();
        ClickScreen screen = new ClickScreen();
        // The custom scale fits 1280x720 into the framebuffer: 1.5 at 1920x1080, whatever the GUI scale.
        mc.method_22683().setFramebufferSize(1920, 1080);
        try {
            engine.getPlatform().openScreen(screen);
            assertTrue(mc.field_1755 instanceof EngineScreenWrapper);
            // GUI units times the GUI scale (2) are pixels; over the custom scale (1.5) logical units.
            mc.field_1755.method_25394(new class_4587(), 100, 50, 0.5f);
            // The click goes through the same conversion, and the button number is passed on
            // unchanged.
            mc.field_1755.method_25402(100, 50, 1);
            // Escape is the engine screen's to handle: the wrapper neither closes nor swallows it.
            mc.field_1755.method_25404(256, 0, 0);
            assertTrue(mc.field_1755 instanceof EngineScreenWrapper);
            // Worked through: init gets 1920/1.5 by 1080/1.5, that is 1280x720; the point 100,50
            // becomes 200,100 pixels and 133.3,66.7 logical, logged as 133,67.
            assertEquals(List.of("init 1280,720", "render 133,67 true", "click 133,67 1", "key 256"), screen.calls);
        } finally {
            mc.field_1755 = null;
            mc.method_22683().setFramebufferSize(1280, 720);
        }
    }

    /**
     * Wraps the checked exception so it can be thrown from inside the stream's lambda.
     */
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
