// Stand-in for Minecraft: the frame timer handed to render calls.
package net.minecraft;

/**
 * The argument is ignored; Minecraft's timer uses it to pick the tick progress while the game is
 * frozen.
 */
public class class_9779 {
    public float partialTick;

    public float method_60637(boolean ignoreFreeze) {
        return partialTick;
    }
}
