// Stand-in for Minecraft: container click kinds (only the one the mod uses).
package net.minecraft;

public enum class_1713 {
    field_7790
}
