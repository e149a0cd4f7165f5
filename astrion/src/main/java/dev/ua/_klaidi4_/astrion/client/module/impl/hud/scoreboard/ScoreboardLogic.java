/*
 * Builds the scoreboard's text lines and score strings and hands them to ScoreboardUI, either from
 * a live objective or from a fixed preview set. The live path filters the entries, sorts them
 * ascending by score, keeps the last fifteen and then reverses them so the highest score comes
 * first. Both paths pass two parallel lists, where index i of the lines matches index i of the
 * scores.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public class ScoreboardLogic {

    private final ScoreboardSettings settings;
    private final ScoreboardUI ui;

    public ScoreboardLogic(ScoreboardModule module, ScoreboardSettings settings) {
        this.settings = settings;
        this.ui = new ScoreboardUI(module, settings);
    }

    public ScoreboardUI getUI() {
        return ui;
    }

    public void renderRealScoreboard(class_4587 matrices, class_266 objective) {
        class_269 scoreboard = objective.method_1117();
        Collection<class_267> collection = scoreboard.method_1184(objective);

        // Entries with a null name or a name starting with '#' are dropped before sorting, so they
        // never reach the board.
        List<class_267> list = collection.stream()
                .filter(entry -> entry.method_1129() != null && !entry.method_1129().startsWith("#"))
                .collect(Collectors.toList());

        // Sorts ascending by score, with ties in reverse case-insensitive name order, so tied
        // names read alphabetically after the later reverse. Example: scores 3, 7, 5 sort to 3, 5,
        // 7.
        list.sort((s1, s2) -> {
            if (s1.method_1126() != s2.method_1126()) {
                return Integer.compare(s1.method_1126(), s2.method_1126());
            } else {
                return s2.method_1129().compareToIgnoreCase(s1.method_1129());
            }
        });

        // With 20 entries, subList(5, 20) keeps the 15 highest scores. Copying into a new list
        // detaches the result from the sorted list.
        if (list.size() > 15) {
            list = new ArrayList<>(list.subList(list.size() - 15, list.size()));
        }

        // Reversing puts the highest score first, which is the order renderBoard draws from top to
        // bottom.
        Collections.reverse(list);

        List<class_2561> lines = new ArrayList<>();
        List<String> scores = new ArrayList<>();

        for (class_267 score : list) {
            String scoreName = score.method_1129();
            // When a team is found for the name, the line becomes the name placed between two
            // texts taken from that team; otherwise it is the name alone.
            class_268 team = scoreboard.method_1164(scoreName);
            class_2561 lineText;
            if (team != null) {
                lineText = class_2561.method_43470("")
                        .method_10852(team.method_1144())
                        .method_10852(class_2561.method_43470(scoreName))
                        .method_10852(team.method_1136());
            } else {
                lineText = class_2561.method_43470(scoreName);
            }

            lines.add(lineText);
            // Each score is added in step with its line, so the two lists stay index-aligned for
            // renderBoard.
            scores.add(String.valueOf(score.method_1126()));
        }

        ui.renderBoard(matrices, objective.method_1114(), lines, scores);
    }

    public void renderDummyScoreboard(class_4587 matrices) {
        class_310 mc = class_310.method_1551();
        // Falls back to a fixed name when field_1724 is null.
        String localPlayerName = mc.field_1724 != null ? mc.field_1724.method_5477().getString() : "AstrionUser";

        // Eleven preview lines built with § formatting codes, paired by index with the scores 11
        // down to 1 below.
        List<class_2561> dummyLines = Arrays.asList(
                class_2561.method_43470("§7Player: §b" + localPlayerName),
                class_2561.method_43470("§7Rank: §aVIP+"),
                class_2561.method_43470("§7Clan: §8None"),
                class_2561.method_43470(" "),
                class_2561.method_43470("§7Ping: §b24 §7ms"),
                class_2561.method_43470("§7Kills: §c127"),
                class_2561.method_43470("§7Deaths: §c34"),
                class_2561.method_43470("  "),
                class_2561.method_43470("§7Cubes: §c19"),
                class_2561.method_43470("§7Sapphires: §6977"),
                class_2561.method_43470("§7Coins: §e$12,500")
        );

        List<String> dummyScores = Arrays.asList("11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1");

        // Already highest first, as the real path hands them over after its reverse.
        ui.renderBoard(matrices, class_2561.method_43470("§6Astrion §fNetwork"), dummyLines, dummyScores);
    }
}
