package dev.ua._klaidi4_.astrion.client.gui.menu;

import dev.ua._klaidi4_.astrion.mixin.impl.menu.TitleScreenMixinTest.Widget;

import java.util.List;

import net.minecraft.class_1074;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModMenuScannerTest {

    /**
     * A 640x360 title screen: the game's buttons, its copyright text on the bottom row (y 350) and
     * two buttons of other mods, one of them below the game's buttons.
     */
    @Test
    void hidesAndReturnsOtherModsButtonsOnly() {
        // Recognised by the game's translated text, whatever its position.
        Widget game = new Widget(class_1074.method_4662("menu.singleplayer"), 186);
        Widget quit = new Widget(class_1074.method_4662("menu.quit"), 318);
        // Bottom row text at 350 counts as the game's, not a mod's button.
        Widget copyright = new Widget("Copyright Mojang AB. Do not distribute!", 350);
        Widget mods = new Widget("Mods", 24);
        // At 340, below the quit button at 318, it must still be found.
        Widget config = new Widget("Config", 340);

        List<ModMenuScanner.ScannedButton> found = ModMenuScanner.scanAndHide(List.of(game, quit, copyright, mods, config), 640, 360);

        assertEquals(List.of("Mods", "Config"), found.stream().map(b -> b.text).toList());
        assertFalse(found.get(0).icon.isEmpty());
        assertFalse(mods.visible);
        assertFalse(config.visible);
        assertTrue(game.visible && quit.visible && copyright.visible);
        // Clicking the scanned entry reaches the hidden widget it came from.
        found.get(0).click();
        assertEquals(1, mods.clicks);
        assertEquals(0, game.clicks);
    }
}
