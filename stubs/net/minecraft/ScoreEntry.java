// Stand-in for Minecraft: one score line (owner and value).
package net.minecraft;

public record ScoreEntry(String comp_2127, int comp_2128) {
}
