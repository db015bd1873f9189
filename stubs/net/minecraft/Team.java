// Stand-in for Minecraft: a scoreboard team (prefix and suffix text).
package net.minecraft;

public class Team {
    public class_2561 prefix;
    public class_2561 suffix;

    public Team(class_2561 prefix, class_2561 suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public class_2561 method_1144() {
        return prefix;
    }

    public class_2561 method_1136() {
        return suffix;
    }
}
