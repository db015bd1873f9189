// Stand-in for Minecraft: the tab list overlay (header, footer, entry names).
package net.minecraft;

public class class_355 {
    public class_2561 field_2153;
    public class_2561 field_2154;

    public class_2561 method_1918(class_640 entry) {
        // No team prefix or spectator styling is added here, unlike Minecraft.
        return entry.displayName != null ? entry.displayName : class_2561.method_43470(entry.profile.name());
    }
}
