// Stand-in for Minecraft: tracked entity data (only its builder type is named).
package net.minecraft;

public class class_2945 {
    /** Builder of tracked entity data. */
    public static class class_9222 {
    }
}
