/*
 * Drives the cooldown HUD module and its custom cooldown editor through the fixture game. The
 * tests start cooldowns on the player's cooldown object, advance ticks, enter the game's use call
 * through the mixin host and send mouse and key calls to the screen. Vanilla and custom cooldowns
 * both come back from CooldownScanner.getActiveCooldowns, which the tests check before reading
 * drawn texts and icons from DrawLog. Custom cooldowns are configured in the CustomCooldownManager
 * singleton. The after-each hook clears that list, runs 40 ticks, closes any open screen and
 * restores the shared settings.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.engine.gui.components.TextField;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1796;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The cooldown HUD and the custom cooldown editor, driven as the game drives them. At the
 * fixture's GUI scale the HUD's and the game's units agree, so draw positions compare directly.
 */
class CooldownHudTest {

    /**
     * The string id of field_8463. DrawLog item entries start with such ids, and the editor stores
     * this id as an entry's item pattern.
     */
    private static final String APPLE = class_7923.field_41178.method_10221(class_1802.field_8463).toString();
    private static class_310 mc;
    private static CooldownHudModule module;

    @BeforeAll
    static void setUp() {
        mc = TestGame.start();
        module = TestGame.module(CooldownHudModule.class);
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        module.settings.style.setValue("Custom");
        module.settings.merged.setValue(true);
        module.settings.showName.setValue(true);
        module.settings.timerFormat.setValue("Time");
        CustomCooldownManager.getInstance().getConfigEntries().clear();
        // 40 ticks outlast every custom cooldown a test starts, the longest being one second, or
        // 20 ticks, so none carries into the next test.
        for (int i = 0; i < 40; i++) TestGame.tick();
        mc.method_1507(null);
        TestGame.newPlayer();
    }

    private static List<String> hudTexts() {
        DrawLog.clear();
        TestGame.hudFrame();
        return DrawLog.entries("text").stream().map(DrawLog.Entry::text).toList();
    }

    @Test
    void enderPearlCooldownIsListedAndDrawn() {
        class_1796 cooldowns = TestGame.newPlayer().method_7357();
        cooldowns.method_7906(class_1802.field_8634, 40);
        // 40 ticks are started and 10 are ticked away, leaving 30. At 20 ticks a second that is
        // 1.5 s, and the progress is 30/40 = 0.75.
        for (int i = 0; i < 10; i++) cooldowns.method_7903();

        List<CooldownEntry> entries = CooldownScanner.getActiveCooldowns();
        assertEquals(1, entries.size());
        CooldownEntry pearl = entries.get(0);
        assertSame(class_1802.field_8634, pearl.getStack().method_7909());
        assertFalse(pearl.isCustom());
        assertEquals(1.5f, pearl.getRemainingSeconds(), 1e-5);
        assertEquals(0.75f, pearl.getProgress(), 1e-5);

        module.setEnabled(true);
        module.settings.style.setValue("Vanilla");
        List<String> texts = hudTexts();
        assertTrue(DrawLog.entries("item").stream().anyMatch(e -> e.text().startsWith("minecraft:ender_pearl")));
        assertTrue(texts.contains(pearl.getStack().method_7964().getString()), texts.toString());
        // 1.5 s is drawn with a decimal comma and the "с." suffix.
        assertTrue(texts.contains("1,5с."), texts.toString());
    }

    /** The first commit's formats: whole minutes and seconds from 60 s, else one decimal with a comma. */
    @Test
    void timesAndPercentagesAreFormattedAsTheFirstCommitDoes() {
        class_1796 cooldowns = TestGame.newPlayer().method_7357();
        cooldowns.method_7906(class_1802.field_8634, 1520);
        cooldowns.method_7906(class_1802.field_8233, 87);
        cooldowns.method_7906(class_1802.field_8255, 82);
        // After two ticks, 1518, 85 and 80 ticks remain. 75.9 s shows as minutes and seconds, 4.25
        // s rounds to 4,3 and 4.0 drops its decimal.
        cooldowns.method_7903();
        cooldowns.method_7903();
        module.setEnabled(true);
        module.settings.style.setValue("Vanilla");
        module.settings.showName.setValue(false);

        assertTrue(hudTexts().containsAll(List.of("1м. 15с.", "4,3с.", "4с.")));
        module.settings.timerFormat.setValue("Percentage");
        // The percentage is remaining over total, rounded down: 1518/1520 gives 99, and both 85/87
        // and 80/82 give 97.
        assertTrue(hudTexts().containsAll(List.of("99%", "97%")));
        module.settings.timerFormat.setValue("None");
        assertTrue(hudTexts().stream().noneMatch(t -> t.endsWith("с.") || t.endsWith("%")));
    }

    /** The slip mended: in custom style both passes measure text alike, so icons sit in their cells. */
    @Test
    void customStyleIconsSitOnTheirBackgrounds() {
        TestGame.newPlayer().method_7357().method_7906(class_1802.field_8634, 600);
        module.setEnabled(true);
        CooldownCategoryElement el = module.getElementForCategory(CooldownCategory.ENDER_PEARL);
        for (boolean merged : new boolean[] {true, false}) {
            module.settings.merged.setValue(merged);
            DrawLog.clear();
            TestGame.hudFrame();
            DrawLog.Entry icon = DrawLog.entries("item").stream().filter(e -> e.text().startsWith("minecraft:ender_pearl")).findFirst().orElseThrow();
            // Both boxes sit at the right edge, so a width measured differently moves the icon.
            float boxX = merged ? module.getHudElements().get(0).getBoundsX() : el.getBoundsX();
            // The icon's x is the box's left edge plus 6 scaled units when merged, or plus 4 for
            // the single category element.
            assertEquals(boxX + (merged ? 6 : 4) * module.scale.getValue(), icon.x(), 0.01f, "merged " + merged);
        }
    }

    @Test
    void usingAConfiguredItemStartsACustomCooldownThatEndsAfterItsSeconds() {
        class_746 player = TestGame.newPlayer();
        // ".*" matches any name, and the empty NBT string adds no condition. 0.5 s is 10 ticks.
        CustomCooldownManager.getInstance().getConfigEntries().add(new CustomCooldownConfigEntry(APPLE, ".*", "", 0.5f));
        // An empty main hand leaves the off hand to be used.
        player.inventory.offHand = new class_1799(class_1802.field_8463);
        // Enters the use method at HEAD, the way the game does when an item is used.
        MixinHost.inject(mc, "method_1583", "HEAD");

        List<CooldownEntry> entries = CooldownScanner.getActiveCooldowns();
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).isCustom());
        assertEquals(0.5f, entries.get(0).getRemainingSeconds(), 1e-5);
        assertEquals(1f, entries.get(0).getProgress(), 1e-5);
        // After 9 of the 10 ticks, one tick, or 0.05 s, is left. The tenth tick ends the cooldown
        // and the entry leaves the list.
        for (int i = 0; i < 9; i++) TestGame.tick();
        assertEquals(0.05f, CooldownScanner.getActiveCooldowns().get(0).getRemainingSeconds(), 1e-5);
        TestGame.tick();
        assertTrue(CooldownScanner.getActiveCooldowns().isEmpty());
    }

    @Test
    void onlyTheEntrysNameAndNbtMatchAndARunningCooldownIsNotRestarted() {
        class_746 player = TestGame.newPlayer();
        class_2487 tag = class_2522.method_10718("{charge:1}");
        List<CustomCooldownConfigEntry> config = CustomCooldownManager.getInstance().getConfigEntries();
        // The first entry needs a name the apple does not have and the second needs the {charge:1}
        // tag, so the untagged apple matches neither.
        config.add(new CustomCooldownConfigEntry(APPLE, "Another Name", "", 5f));
        config.add(new CustomCooldownConfigEntry(APPLE, "", tag.toString(), 1f));
        class_1799 apple = new class_1799(class_1802.field_8463);
        player.inventory.main[0] = apple;
        MixinHost.inject(mc, "method_1583", "HEAD");
        assertTrue(CooldownScanner.getActiveCooldowns().isEmpty());

        apple.method_7980(tag);
        MixinHost.inject(mc, "method_1583", "HEAD");
        for (int i = 0; i < 5; i++) TestGame.tick();
        // Five ticks of the one-second cooldown leave 0.75 s. Using the apple again keeps that
        // value instead of resetting it to 1.
        MixinHost.inject(mc, "method_1583", "HEAD");
        List<CooldownEntry> entries = CooldownScanner.getActiveCooldowns();
        assertEquals(1, entries.size());
        assertEquals(0.75f, entries.get(0).getRemainingSeconds(), 1e-5);
    }

    /** Saves go to the fixture's temporary game folder; a new manager reads each one back. */
    @Test
    void editorAddsClampsAndDeletesEntriesAndSavesThem() throws Exception {
        class_746 player = TestGame.newPlayer();
        player.inventory.main[9] = new class_1799(class_1802.field_8463);
        // The module's custom settings tab opens the editor.
        assertTrue(module.getSettingsUI(200).onMouseClick(10, 10, 0));
        CustomCooldownEditorScreen screen = (CustomCooldownEditorScreen) mc.field_1755;

        DrawLog.Entry slot = draw(screen).get(0);
        // Clicks the centre of the 16-pixel slot holding the apple. This adds an entry for the
        // apple with 10 s, and the entry is saved at once, since a new manager reads it back.
        assertTrue(screen.method_25402(slot.x() + 8, slot.y() + 8, 0));
        List<CustomCooldownConfigEntry> config = CustomCooldownManager.getInstance().getConfigEntries();
        assertEquals(1, config.size());
        assertEquals(APPLE, config.get(0).getItemRegex());
        assertEquals(10f, config.get(0).getCooldownSeconds());
        assertEquals(10f, new CustomCooldownManager().getConfigEntries().get(0).getCooldownSeconds());

        Field f = CustomCooldownEditorScreen.class.getDeclaredField("timeField");
        f.setAccessible(true);
        TextField field = (TextField) f.get(screen);
        draw(screen);
        screen.method_25402(field.getX() + 5, field.getY() + 5, 0);
        // After four presses of key 259 and typing 900, key 257 commits a value above the limit,
        // which is stored and shown clamped to 600.
        for (int i = 0; i < 4; i++) screen.method_25404(259, 0, 0);
        for (char c : "900".toCharArray()) screen.method_25400(c, 0);
        screen.method_25404(257, 0, 0);
        assertEquals(600f, config.get(0).getCooldownSeconds());
        assertEquals("600.0", field.getText());
        assertEquals(600f, new CustomCooldownManager().getConfigEntries().get(0).getCooldownSeconds());

        // The configured grid is drawn before the inventory, so its icon comes first.
        List<DrawLog.Entry> icons = draw(screen);
        assertEquals(2, icons.size());
        // Mouse button 1 on the configured icon deletes the entry, and the empty list is saved.
        assertTrue(screen.method_25402(icons.get(0).x() + 4, icons.get(0).y() + 4, 1));
        assertTrue(config.isEmpty());
        assertTrue(new CustomCooldownManager().getConfigEntries().isEmpty());
    }

    /** One editor frame; returns the 16-pixel apple icons drawn, in drawing order. */
    private static List<DrawLog.Entry> draw(CustomCooldownEditorScreen screen) {
        DrawLog.clear();
        screen.method_25394(new class_4587(), 0, 0, 0);
        // Keeps only the apple icons 16 units wide, leaving out other items and icons drawn at
        // other sizes.
        return DrawLog.entries("item").stream().filter(e -> e.text().startsWith(APPLE) && e.w() == 16).toList();
    }
}
