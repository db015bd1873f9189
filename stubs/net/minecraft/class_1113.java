// Stand-in for Minecraft: a sound to play.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();
}
