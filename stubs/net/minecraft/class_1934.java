// Stand-in for Minecraft: game modes (only the one the mod compares with).
package net.minecraft;

public enum class_1934 {
    field_28045
}
