// Stand-in for Minecraft: an item's lore component (its lines).
package net.minecraft;

import java.util.List;

public record Lore(List<class_2561> comp_2400) {
}
