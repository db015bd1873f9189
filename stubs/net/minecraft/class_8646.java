// Stand-in for Minecraft: scoreboard display slots (only the sidebar the mod reads).
package net.minecraft;

/**
 * The sidebar has ordinal 0 here; in Minecraft the list slot comes first, so there the sidebar is
 * 1.
 */
public enum class_8646 {
    field_45157
}
