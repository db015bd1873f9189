// Stand-in for Minecraft: a scoreboard objective.
package net.minecraft;

public class Objective {
    public class_2561 displayName;

    public Objective(class_2561 displayName) {
        this.displayName = displayName;
    }

    public class_2561 method_1114() {
        return displayName;
    }
}
