/*
 * Builds one scoreboard objective for all tests, calls the sidebar hook through MixinHost as the
 * game would and checks whether it cancels and what text it draws. The objective has a "#hidden"
 * name at 100, three names tied at 50, n1 to n14 at scores 1 to 14, and a team prefix and suffix
 * on Bob. After each test reset() turns the module off and closes the editor flag.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_4587;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

import static org.junit.jupiter.api.Assertions.*;

class ScoreboardTest {

    private static ScoreboardModule module;
    private static class_266 objective;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(ScoreboardModule.class);
        class_269 board = new class_269();
        objective = new class_266(board, class_2561.method_43470("Title"));
        // It is the highest score, yet it is expected to be missing from the drawn lines.
        board.setScore(objective, "#hidden", 100);
        // These three tie; the expected order alpha, Bob, Zed sorts them by name without regard to
        // case.
        for (String n : List.of("Zed", "alpha", "Bob")) board.setScore(objective, n, 50);
        // With the three names at 50 this gives 17 lines, so the top fifteen keep n14 down to n3
        // and drop n2 and n1.
        for (int i = 1; i <= 14; i++) board.setScore(objective, "n" + i, i);
        board.setTeam("Bob", new class_268(class_2561.method_43470("[P] "), class_2561.method_43470(" [S]")));
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        // The second test opens the editor; closing it here keeps it from affecting the next test.
        HudEditorScreen.isOpen = false;
    }

    /** The sidebar hook as the game calls it; returns the drawn names (scores start with §c), top first. */
    private static List<String> sidebar(boolean cancelled) {
        DrawLog.clear();
        // The hook must cancel exactly when expected; scores (texts starting with §c) are filtered
        // out so only the title and names remain.
        assertEquals(cancelled, MixinHost.inject(TestGame.HUD, "method_1757", "HEAD", new class_4587(), objective).isCancelled());
        return DrawLog.entries("text").stream().map(DrawLog.Entry::text).filter(t -> !t.startsWith("§c")).toList();
    }

    @Test
    void linesAreSortedTopFifteenWithoutHashNamesAndWithTeams() {
        module.setEnabled(true);
        List<String> expected = new ArrayList<>(List.of("Title", "alpha", "[P] Bob [S]", "Zed"));
        // Title, three names and n14..n3 make 16 entries.
        for (int i = 14; i >= 3; i--) expected.add("n" + i);
        assertEquals(expected, sidebar(true));
        // Entry 2 follows "alpha", so each line's score is drawn right after its name.
        assertEquals("§c50", DrawLog.entries("text").get(2).text());

        module.settings.hideNumbers.setValue(true);
        assertEquals(expected, sidebar(true));
        // With numbers hidden the log holds just the 16 title and name texts and no scores.
        assertEquals(16, DrawLog.entries("text").size());
        module.settings.hideNumbers.setValue(false);
    }

    @Test
    void realBoardOnlyOutsideTheEditorAndTheSampleReadsTopDown() {
        // Module off: the hook does not cancel and nothing is drawn.
        assertEquals(List.of(), sidebar(false));
        module.setEnabled(true);
        HudEditorScreen.isOpen = true;
        // With the editor open the hook still cancels but draws nothing for the real board.
        assertEquals(List.of(), sidebar(true));

        DrawLog.clear();
        // The HUD render hook draws the sample board instead: text 1 is the player line, text 2
        // the score 11, the last text the score 1, and a smaller y shows it reads from the top
        // down.
        MixinHost.inject(TestGame.HUD, "method_1753", "HEAD", new class_4587(), 0.5f);
        List<DrawLog.Entry> texts = DrawLog.entries("text");
        assertTrue(texts.get(1).text().startsWith("§7Player: "), texts.get(1).text());
        assertEquals("§c11", texts.get(2).text());
        assertEquals("§c1", texts.get(texts.size() - 1).text());
        assertTrue(texts.get(1).y() < texts.get(texts.size() - 1).y());
    }
}
