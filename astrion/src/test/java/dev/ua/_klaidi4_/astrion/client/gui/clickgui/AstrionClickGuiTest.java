/*
 * Tests AstrionClickGui. Before each test it registers a Probe module, opens the GUI through the
 * platform at GUI scale 1, and sends clicks, drags, scrolls and keys to EngineScreenWrapper at
 * points computed from the layout constants. Two tests follow a change out of the GUI into the
 * game: a toggle key through client ticks, and a cooldown category's text position through HUD
 * frames. AfterEach removes the probe, closes the screen, and restores scale 2 and
 * HudEditorScreen.isOpen, because the TestGame client is shared by the whole JVM.
 */
package dev.ua._klaidi4_.astrion.client.gui.clickgui;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.backend.Lwjgl3RenderAPI;
import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CooldownCategory;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CooldownCategoryElement;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CooldownHudModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.KeybindSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import net.minecraft.class_1796;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Drives the click GUI as the game does: opened through the platform, input through the wrapper
 * in GUI coordinates. The fixture's 1280x720 framebuffer, here at GUI scale 1, gives a 1280x720
 * screen where GUI and logical units agree (custom scale 1): panel 560x340 at 360,190; rows 18
 * high from y 220; categories from x 368, modules from x 466, settings from x 614 with their
 * controls (slider 145 wide) from x 763.
 */
class AstrionClickGuiTest {

    /**
     * These are click points, not column edges: CAT_X, MOD_X and SET_X fall a little inside the
     * columns that start at 368, 466 and 614. CTRL_X and SLIDER_W are the slider's exact start and
     * width, used to compute points along it.
     */
    private static final int ROW_Y = 220, CAT_X = 380, MOD_X = 480, SET_X = 620, CTRL_X = 763, SLIDER_W = 145;

    private class_310 mc;
    /**
     * JUnit makes one test instance per test method, so each test gets a new Probe and setting
     * changes never carry over.
     */
    private final Probe probe = new Probe();

    /**
     * A module with one setting of each type, one grouped setting and a custom tab, listed under
     * its own category (the last column entry, since it registers last).
     */
    static class Probe extends Module {
        /**
         * Added first but grouped, so its row comes after the five ungrouped ones: Flag, Amount,
         * Mode, Color and Bind at rows 0 to 4.
         */
        final BooleanSetting grouped = addSetting(new BooleanSetting("Grouped", false));
        final BooleanSetting flag = addSetting(new BooleanSetting("Flag", false));
        final NumberSetting amount = addSetting(new NumberSetting("Amount", 0, 0, 100, 1));
        final ModeSetting mode = addSetting(new ModeSetting("Mode", "A", "A", "B", "C"));
        /**
         * Alpha 0x80, which the colour control keeps when it steps to the next preset.
         */
        final ColorSetting color = addSetting(new ColorSetting("Color", 0x80FFFFFF));
        /**
         * -1 is the unbound value that Escape returns the control to.
         */
        final KeybindSetting bind = addSetting(new KeybindSetting("Bind", -1));
        final Panel panel = new Panel();
        /**
         * Lets a test make the probe non-toggleable, so a left click on its row only selects it.
         */
        boolean toggleable = true;

        Probe() {
            super("Probe", "desc.probe", "category.probe", "\uf000");
            grouped.setGroup("group.appearance");
        }

        @Override
        public boolean isToggleable() {
            return toggleable;
        }

        @Override
        public Component getSettingsUI(float width) {
            // The same Panel is returned each time, sized to the column width and 30 high, so the
            // test can read its click and key counts afterwards.
            panel.setSize(width, 30);
            return panel;
        }

        @Override
        public String getCustomUITab() {
            return "group.appearance";
        }
    }

    static class Panel extends Component {
        int clicks, keys;

        Panel() {
            super(0, 0, 0, 0);
        }

        @Override
        public void render(Renderer r, int mouseX, int mouseY, float delta) {
        }

        @Override
        public boolean onMouseClick(double mouseX, double mouseY, int button) {
            // Counts only clicks inside its bounds but reports every click as handled; keys are
            // counted and reported as unhandled.
            if (isHovered(mouseX, mouseY)) clicks++;
            return true;
        }

        @Override
        public boolean onKeyPress(int keyCode, int scanCode, int modifiers) {
            keys++;
            return false;
        }
    }

    @BeforeEach
    void open() {
        mc = TestGame.start();
        // Scale 1 makes GUI coordinates equal the logical 1280x720 units, so the constants need no
        // conversion.
        mc.method_22683().setScaleFactor(1);
        // Registered before the GUI opens, so the GUI lists it.
        AstrionEngine.getInstance().registerModule(probe);
        AstrionEngine.getInstance().getPlatform().openScreen(new AstrionClickGui());
    }

    @AfterEach
    void reset() {
        AstrionEngine.getInstance().getModules().remove(probe);
        mc.method_1507(null);
        mc.method_22683().setScaleFactor(2);
        HudEditorScreen.isOpen = false;
    }

    private EngineScreenWrapper gui() {
        return (EngineScreenWrapper) mc.field_1755;
    }

    /**
     * Centre of row i, for example row(1) = 220 + 18 + 8 = 246.
     */
    private static int row(int i) {
        return ROW_Y + i * 18 + 8;
    }

    private void openProbe(int button) {
        List<Module> modules = AstrionEngine.getInstance().getModules();
        // The probe's category is the last category entry, so its index is the number of distinct
        // categories minus one; the probe is the only module there, at row 0.
        long categories = modules.stream().map(Module::getCategory).distinct().count();
        gui().method_25402(CAT_X, row((int) categories - 1), 0);
        // Button 0 also toggles the probe (unless it is non-toggleable); button 1 only selects it.
        gui().method_25402(MOD_X, row(0), button);
    }

    @Test
    void leftClickOnAModuleRowTogglesItAndRightClickDoesNot() {
        List<Module> modules = AstrionEngine.getInstance().getModules();
        // Relies on the first registered module being the first row shown when the GUI opens.
        Module first = modules.get(0);
        assertTrue(first.isToggleable());
        first.setEnabled(false);
        try {
            gui().method_25402(MOD_X, row(0), 0);
            assertTrue(first.isEnabled());
            gui().method_25402(MOD_X, row(0), 0);
            assertFalse(first.isEnabled());
            gui().method_25402(MOD_X, row(0), 1);
            assertFalse(first.isEnabled());
        } finally {
            first.setEnabled(false);
        }
        // Escape (256) closes this screen, unlike the keybind control, which captures it.
        gui().method_25404(256, 0, 0);
        assertNull(mc.field_1755, "Escape closes the click GUI");
    }

    @Test
    void eachControlChangesItsSetting() {
        openProbe(1);
        assertFalse(probe.isEnabled(), "a right click selects without toggling");
        // A frame is drawn with the probe selected before its settings are clicked.
        gui().method_25394(new class_4587(), 0, 0, 0);

        gui().method_25402(SET_X, row(0), 0);
        assertTrue(probe.flag.getValue());
        // 75% along the slider: 763 + 108.75 maps to about 75 of the 0 to 100 range, within a
        // tolerance of 1.
        gui().method_25402(CTRL_X + SLIDER_W * 0.75, row(1), 0);
        assertEquals(75f, probe.amount.getValue().floatValue(), 1f);
        // Dragging 50 past the right end clamps to the maximum.
        gui().method_25403(CTRL_X + SLIDER_W + 50, row(1), 0, 100, 0);
        assertEquals(100f, probe.amount.getValue().floatValue());
        gui().method_25406(CTRL_X + SLIDER_W + 50, row(1), 0);
        // After the release, a drag to the left edge must not move the value.
        gui().method_25403(CTRL_X, row(1), 0, -200, 0);
        assertEquals(100f, probe.amount.getValue().floatValue(), "the slider lets go on release");
        // One click steps the mode from A to B.
        gui().method_25402(SET_X, row(2), 0);
        assertEquals("B", probe.mode.getValue());
        gui().method_25402(SET_X, row(3), 0);
        assertEquals(0x807C5CFF, probe.color.getValue().intValue(), "the next preset, alpha kept");

        // The click puts the bind row into key capture, and the next key (75) is stored.
        gui().method_25402(SET_X, row(4), 0);
        gui().method_25404(75, 0, 0);
        assertEquals(75, probe.bind.getValue().intValue());
        gui().method_25402(SET_X, row(4), 0);
        gui().method_25404(256, 0, 0);
        assertEquals(-1, probe.bind.getValue().intValue(), "Escape unbinds");
        assertSame(EngineScreenWrapper.class, mc.field_1755.getClass(), "and does not close the screen");
    }

    /**
     * Rows: 5 ungrouped settings, the group title (16 high) at 310, its setting at 326, the custom
     * tab's title at 344 and its component from 360.
     */
    @Test
    void groupedSettingsAndTheCustomTabFollowTheMainSettings() {
        // Non-toggleable, so the left click in openProbe only selects the probe.
        probe.toggleable = false;
        openProbe(0);
        gui().method_25394(new class_4587(), 0, 0, 0);
        // y 330 lies in the grouped row (326 to 344); Flag staying false shows that no other row
        // took the click.
        gui().method_25402(SET_X, 330, 0);
        assertTrue(probe.grouped.getValue());
        assertFalse(probe.flag.getValue());

        // y 365 falls inside the Panel, laid out from 360 with height 30.
        gui().method_25402(SET_X, 365, 0);
        assertEquals(1, probe.panel.clicks);
        assertEquals(360f, probe.panel.getY());
        gui().method_25404(65, 0, 0);
        assertEquals(1, probe.panel.keys, "keys reach the custom tab");
    }

    /**
     * The toggle key row follows the probe's five settings. In game, a key is pressed through the
     * platform (the GL API reports it down) and the client tick toggles the module.
     */
    @Test
    void aToggleKeyBoundInTheGuiTogglesTheModuleInGame() {
        openProbe(1);
        // row(5) is the toggle key row, so key 75 sets the module's key code and leaves the Bind
        // setting at -1.
        gui().method_25402(SET_X, row(5), 0);
        gui().method_25404(75, 0, 0);
        assertEquals(75, probe.getKeyCode());
        assertEquals(-1, probe.bind.getValue().intValue());
        // The GUI is closed so the ticks run as in game.
        mc.method_1507(null);

        // A render API that reports only key 75 as down; the platform's isKeyDown reads keys
        // through it.
        RenderAPI.install(new Lwjgl3RenderAPI() {
            @Override
            public boolean isKeyDown(long windowHandle, int keyCode) {
                return keyCode == 75;
            }
        });
        try {
            TestGame.tick();
            assertTrue(probe.isEnabled());
            TestGame.tick();
            assertTrue(probe.isEnabled(), "a held key toggles once");
        } finally {
            RenderAPI.install(new Lwjgl3RenderAPI());
            // The real API is restored and one more tick runs with it, so later ticks start from
            // the real key state.
            TestGame.tick();
        }
    }

    /**
     * Cooldowns is the fifth HUD module. Its settings column: 9 main settings and the toggle key
     * (180), the appearance group (16 + 9 rows), the Custom category's group (16 + 2 rows), then
     * the Ender Pearl group's title and its Text Position at 426; scrolled by 10 rows it is at 246.
     */
    @Test
    void aCategorysTextPositionSetInTheGuiChangesThatCategorysBox() {
        CooldownHudModule cooldowns = TestGame.module(CooldownHudModule.class);
        CooldownCategoryElement pearl = cooldowns.getElementForCategory(CooldownCategory.ENDER_PEARL);
        CooldownCategoryElement chorus = cooldowns.getElementForCategory(CooldownCategory.CHORUS_FRUIT);
        // Cooldowns set on two items of a fresh player, so the elements measured below have
        // something to draw.
        class_1796 items = TestGame.newPlayer().method_7357();
        items.method_7906(class_1802.field_8634, 600);
        items.method_7906(class_1802.field_8233, 600);
        BooleanSetting merged = (BooleanSetting) cooldowns.getSettings().stream().filter(st -> st.getName().equals("Merged")).findFirst().orElseThrow();
        cooldowns.setEnabled(true);
        // Unmerged, each category has its own box, with bounds read separately.
        merged.setValue(false);
        try {
            mc.method_1507(null);
            // A HUD frame records the boxes' bounds before the change.
            TestGame.hudFrame();
            float pearlW = pearl.getBoundsW(), pearlH = pearl.getBoundsH(), chorusH = chorus.getBoundsH();

            AstrionEngine.getInstance().getPlatform().openScreen(new AstrionClickGui());
            // The right button selects Cooldowns, the fifth HUD module (row 4), without toggling
            // it.
            gui().method_25402(MOD_X, row(4), 1);
            // Scrolling by -10 moves the column up 10 rows (180), bringing Text Position from 426
            // to 246.
            gui().method_25401(SET_X, row(0), -10);
            // ROW_Y + 246 + 9 is the middle of that row; three clicks step it from Global to Top.
            for (int i = 0; i < 3; i++) gui().method_25402(SET_X, ROW_Y + 246 + 9, 0);
            assertEquals("Top", pearl.textPos.getValue());
            mc.method_1507(null);
            TestGame.hudFrame();
            // The pearl box is taller and narrower, and with the chorus box unchanged, the setting
            // applies to that category only.
            assertTrue(pearl.getBoundsH() > pearlH && pearl.getBoundsW() < pearlW, "text above the icon, not beside it");
            assertEquals(chorusH, chorus.getBoundsH());
        } finally {
            pearl.textPos.setValue("Global");
            merged.setValue(true);
            cooldowns.setEnabled(false);
            // A fresh player drops the cooldowns set above.
            TestGame.newPlayer();
        }
    }

    @Test
    void theHudEditorButtonOpensTheEditor() {
        // 850,205 lies in the panel's strip above the rows: the panel starts at y 190 and the rows
        // at 220.
        gui().method_25402(850, 205, 0);
        // The editor replaces the click GUI inside the same wrapper and sets
        // HudEditorScreen.isOpen.
        assertInstanceOf(HudEditorScreen.class, gui().getWrappedScreen());
        assertTrue(HudEditorScreen.isOpen);
    }
}
