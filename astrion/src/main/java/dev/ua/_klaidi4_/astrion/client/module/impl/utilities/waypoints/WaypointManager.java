package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the waypoints in a JSON file. The list is live: callers may remove from it directly, and
 * the next save (every add or remove here) writes those removals too.
 */
public class WaypointManager {

    /**
     * Pretty printing writes one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final List<Waypoint> waypoints = new ArrayList<>();
    private File file;

    /**
     * Reads waypoints.json from the folder. Neither the folder nor the file is created here, only
     * once there is something to save; an unreadable file leaves the list empty.
     */
    public void init(File dir) {
        this.file = new File(dir, "waypoints.json");
        // Cleared first, so calling init for another folder does not keep the previous folder's
        // waypoints.
        waypoints.clear();
        if (!file.isFile()) return;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Waypoint[] read = GSON.fromJson(in, Waypoint[].class);
            // Gson returns null for an empty file or a JSON null, which leaves the list empty.
            if (read != null) waypoints.addAll(Arrays.asList(read));
        } catch (IOException | JsonParseException e) {
            AstrionLogger.engineError("Could not read " + file, e);
        }
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    /**
     * Ids are compared ignoring case, as the module does when it tells other dimensions apart.
     */
    public List<Waypoint> getWaypointsForDimension(String dimension) {
        List<Waypoint> result = new ArrayList<>();
        for (Waypoint wp : waypoints) {
            if (wp.getDimension().equalsIgnoreCase(dimension)) result.add(wp);
        }
        return result;
    }

    public void addWaypoint(Waypoint waypoint) {
        waypoints.add(waypoint);
        save();
    }

    public void removeWaypoint(Waypoint waypoint) {
        // Waypoint keeps Object's equals, so only this exact object is removed, never a copy with
        // the same fields.
        waypoints.remove(waypoint);
        save();
    }

    public void save() {
        // Nothing is written before init has set the file.
        if (file == null) return;
        try {
            // The folder is created here, on the first save.
            Files.createDirectories(file.getParentFile().toPath());
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(waypoints, out);
            }
        } catch (IOException e) {
            AstrionLogger.engineError("Could not write " + file, e);
        }
    }
}
