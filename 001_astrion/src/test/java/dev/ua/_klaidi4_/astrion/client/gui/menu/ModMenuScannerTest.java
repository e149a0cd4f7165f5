package dev.ua._klaidi4_.astrion.client.gui.menu;

import dev.ua._klaidi4_.astrion.mixin.impl.menu.TitleScreenMixinTest.Widget;

import java.util.List;

import net.minecraft.class_1074;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModMenuScannerTest {

    @Test
    void hidesAndReturnsOtherModsButtonsOnly() {
        Widget game = new Widget(class_1074.method_4662("menu.singleplayer"), 0);
        Widget mod = new Widget("Mods", 24);

        List<ModMenuScanner.ScannedButton> found = ModMenuScanner.scanAndHide(List.of(game, mod), 640, 360);

        assertEquals(1, found.size());
        assertEquals("Mods", found.get(0).text);
        assertFalse(found.get(0).icon.isEmpty());
        assertFalse(mod.visible);
        assertTrue(game.visible);
        found.get(0).click();
        assertEquals(1, mod.clicks);
        assertEquals(0, game.clicks);
    }
}
