// Stand-in for Minecraft: the sound manager; playing prints "[sound] <id>".
package net.minecraft;

import host.HostLog;

public class class_1144 {
    /** Plays a sound; the result is the sound played. */
    public Object method_4873(class_1113 sound) {
        HostLog.line("[sound] " + sound.method_4775());
        return sound;
    }
}
