// Stand-in for Minecraft: packet "container contents".
package net.minecraft;

import java.util.List;

public record class_2649(List<class_1799> comp_3839) {
}
