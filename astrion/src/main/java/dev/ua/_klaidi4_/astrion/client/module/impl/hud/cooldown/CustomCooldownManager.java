package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * The user's custom cooldowns: the configured items, kept in a JSON file in the game folder, and
 * the cooldowns running now. Running cooldowns count client ticks rather than wall time, so both
 * HUD passes of one frame see the same remaining time and a cooldown keeps pace with the game's
 * own ones.
 */
public class CustomCooldownManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static CustomCooldownManager instance;

    private final List<CustomCooldownConfigEntry> configEntries = new ArrayList<>();
    /**
     * Insertion order lists cooldowns by when they started, and the map keeps at most one running
     * cooldown per entry.
     */
    private final Map<CustomCooldownConfigEntry, Running> running = new LinkedHashMap<>();
    private int tick;

    private record Running(class_1799 stack, int startTick, int endTick) {
    }

    CustomCooldownManager() {
        Path file = configFile();
        // A missing file leaves the list empty; the file first appears on saveConfig.
        if (!Files.exists(file)) return;
        try {
            CustomCooldownConfigEntry[] loaded = GSON.fromJson(Files.readString(file), CustomCooldownConfigEntry[].class);
            // Gson returns null for an empty file, which also leaves the list empty.
            if (loaded != null) configEntries.addAll(List.of(loaded));
        } catch (IOException | JsonParseException e) {
            // After a failed read or parse the list stays empty, and the next saveConfig
            // overwrites the file.
            AstrionLogger.modInfo("Custom cooldowns not loaded from " + file + ": " + e);
        }
    }

    public static CustomCooldownManager getInstance() {
        if (instance == null) instance = new CustomCooldownManager();
        return instance;
    }

    /**
     * The folder is looked up on every read and write, so it follows the game folder the loader
     * reports at that moment.
     */
    private static Path configFile() {
        return FabricLoader.getInstance().getGameDir().resolve("astrion").resolve("custom_cooldowns.json");
    }

    /**
     * The live list: the editor adds and removes entries on it and then calls saveConfig.
     */
    public List<CustomCooldownConfigEntry> getConfigEntries() {
        return configEntries;
    }

    public void saveConfig() {
        Path file = configFile();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(configEntries));
        } catch (IOException e) {
            AstrionLogger.modInfo("Custom cooldowns not saved to " + file + ": " + e);
        }
    }

    /**
     * Called as the player uses an item. The main hand is checked before the off hand, the order
     * the game tries them in; a cooldown already running for an entry is not restarted, since the
     * server refuses the item until it ends.
     */
    public void onItemUse() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        for (class_1799 stack : new class_1799[] {player.method_6047(), player.method_6079()}) {
            for (CustomCooldownConfigEntry e : configEntries) {
                if (e.matches(stack)) {
                    // Seconds become ticks at 20 per second, rounded: 1.5 s gives 30, and anything
                    // under 0.025 s gives 0.
                    running.putIfAbsent(e, new Running(stack.method_7972(), tick, tick + Math.round(e.getCooldownSeconds() * 20)));
                    // Only the first match is used, main hand first, even when putIfAbsent kept an
                    // older cooldown for it.
                    return;
                }
            }
        }
    }

    void tick() {
        tick++;
        running.values().removeIf(r -> r.endTick <= tick);
    }

    List<CooldownEntry> getActiveCooldowns() {
        List<CooldownEntry> result = new ArrayList<>();
        for (Running r : running.values()) {
            // End 130, start 100 and counter 110 give 1.0 s left of 1.5 s. Remaining stays above
            // 0, except for a zero-length cooldown before the next tick.
            result.add(new CooldownEntry(r.stack, (r.endTick - tick) / 20f, (r.endTick - r.startTick) / 20f, true));
        }
        return result;
    }
}
