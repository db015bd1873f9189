// Stand-in for Minecraft: the scoreboard (objectives per display slot, scores, teams).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_268 {
    public final Map<class_8646, Objective> displayed = new EnumMap<>(class_8646.class);
    public final Map<Objective, List<ScoreEntry>> scores = new HashMap<>();
    /** Team of each member name. */
    public final Map<String, Team> teams = new HashMap<>();

    public Objective method_1189(class_8646 slot) {
        return displayed.get(slot);
    }

    public Collection<ScoreEntry> method_1184(Objective objective) {
        return scores.getOrDefault(objective, List.of());
    }

    public Team method_1164(String owner) {
        return teams.get(owner);
    }

    /** Host helper: shows a sidebar titled title with one line per entry, top line first. */
    public void setSidebar(class_2561 title, List<String> lines) {
        Objective objective = new Objective(title);
        List<ScoreEntry> entries = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) entries.add(new ScoreEntry(lines.get(i), lines.size() - i));
        scores.clear();
        scores.put(objective, entries);
        displayed.put(class_8646.field_45157, objective);
    }
}
