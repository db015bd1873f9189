// Stand-in for Minecraft: a tab-list entry (profile, game mode, ping, display name).
package net.minecraft;

/**
 * Getters return the fields exactly as set; nothing here updates them from the server.
 */
public class class_640 {
    public final GameProfile profile;
    public class_1934 gameMode;
    public int ping;
    /** Name shown in the tab list; null shows the profile name. */
    public class_2561 displayName;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public class_1934 method_2958() {
        return gameMode;
    }

    public int method_2959() {
        return ping;
    }

    public GameProfile method_2966() {
        return profile;
    }
}
