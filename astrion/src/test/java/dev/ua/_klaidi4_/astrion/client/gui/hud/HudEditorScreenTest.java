package dev.ua._klaidi4_.astrion.client.gui.hud;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The editor opened through the platform and driven through the wrapper. At the fixture's GUI
 * scale (2, the HUD's scale factor too) GUI and HUD units agree, the HUD being 640x360, while the
 * editor itself works in 1280x720 units (custom scale 1): a drag must still move an element by
 * the pointer's distance in HUD units.
 */
class HudEditorScreenTest {

    private static class_310 mc;
    private static Box box;

    /**
     * A 50x20 HUD module placed like the real ones: its bounds are recorded every HUD frame from
     * its position settings. Registered last, so it lies over every other module's elements.
     */
    public static class Box extends HudModule {
        Box() {
            super("Box", "desc.box", "category.hud", "\uf000");
            AstrionEngine.getInstance().getEventBus().register(this);
        }

        @Subscribe
        public void onRenderHud(RenderHudEvent e) {
            if (isEnabled()) updateBounds(getPixelX(e.screenWidth, 50), getPixelY(e.screenHeight, 20), 50, 20);
        }
    }

    @BeforeAll
    static void setUp() {
        mc = TestGame.start();
        // Built once; its constructor subscribes it to the event bus, while each test registers it
        // as a module.
        box = new Box();
    }

    @AfterEach
    void reset() {
        box.setEnabled(false);
        // Removed so a disabled box is not listed under other tests' modules.
        AstrionEngine.getInstance().getModules().remove(box);
        mc.method_1507(null);
        HudEditorScreen.isOpen = false;
    }

    private static EngineScreenWrapper openEditor() {
        AstrionEngine.getInstance().getPlatform().openScreen(new HudEditorScreen());
        return (EngineScreenWrapper) mc.field_1755;
    }

    @Test
    void isOpenFollowsOpenAndClose() {
        assertFalse(HudEditorScreen.isOpen);
        EngineScreenWrapper w = openEditor();
        assertTrue(HudEditorScreen.isOpen);
        w.method_25404(65, 0, 0);
        // 65 leaves the editor open; 256 (Escape) closes it.
        assertTrue(HudEditorScreen.isOpen, "only Escape closes");
        w.method_25404(256, 0, 0);
        assertFalse(HudEditorScreen.isOpen);
        assertNull(mc.field_1755);
    }

    @Test
    void dragMovesTheElementByTheDragDistanceAndKeepsItOnScreen() {
        AstrionEngine.getInstance().registerModule(box);
        box.setEnabled(true);
        box.posX.setValue(0f);
        box.posY.setValue(0f);
        EngineScreenWrapper w = openEditor();
        // The editor must not cancel the HUD frame, or no bounds would be recorded.
        assertFalse(TestGame.hudFrame(), "the HUD keeps drawing under the editor");
        HudElement e = box.getHudElements().get(0);

        // 10,10 lies inside the 50x20 box at 0,0; two drags of 50,25 move it to 100,50.
        w.method_25402(10, 10, 0);
        w.method_25403(60, 35, 0, 50, 25);
        w.method_25403(110, 60, 0, 50, 25);
        w.method_25406(110, 60, 0);
        TestGame.hudFrame();
        assertEquals(100f, e.getBoundsX(), 0.5f);
        assertEquals(50f, e.getBoundsY(), 0.5f);

        // 120,60 lies inside the box, now at 100..150 by 50..70.
        w.method_25402(120, 60, 0);
        w.method_25403(5000, -5000, 0, 4880, -5060);
        TestGame.hudFrame();
        // Dragged far past the top right, it stops at 640 - 50 across and 0 down, the box staying
        // whole on the 640x360 HUD.
        assertEquals(640f - 50, e.getBoundsX(), 0.5f);
        assertEquals(0f, e.getBoundsY(), 0.5f);
        w.method_25406(5000, -5000, 0);

        // After the release a drag must not move it.
        w.method_25403(300, 300, 0, -4700, 5300);
        TestGame.hudFrame();
        assertEquals(640f - 50, e.getBoundsX(), 0.5f, "nothing moves after the release");
    }

    @Test
    void aDisabledModuleCannotBeDragged() {
        AstrionEngine.getInstance().registerModule(box);
        box.posX.setValue(0f);
        box.posY.setValue(0f);
        // Bounds are set by hand since a disabled box records none; the press then lands on it,
        // yet posX stays 0.
        box.updateBounds(0, 0, 50, 20);
        EngineScreenWrapper w = openEditor();
        w.method_25402(10, 10, 0);
        w.method_25403(110, 60, 0, 100, 50);
        assertEquals(0f, box.posX.getValue().floatValue());
    }
}
