// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A scoreboard: scores per objective and teams by member name. */
public class class_269 {
    private final Map<class_266, Map<String, class_267>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();

    public Collection<class_267> method_1184(class_266 objective) {
        Map<String, class_267> m = scores.get(objective);
        // In insertion order here; the game returns the scores sorted.
        return m == null ? List.of() : m.values();
    }

    public class_268 method_1164(String name) {
        return teams.get(name);
    }

    /** Not a game name: sets a holder's score in an objective. */
    public class_267 setScore(class_266 objective, String holder, int value) {
        class_267 s = scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).computeIfAbsent(holder, class_267::new);
        s.score = value;
        return s;
    }

    /** Not a game name: puts a member in a team. */
    public void setTeam(String member, class_268 team) {
        teams.put(member, team);
    }
}
