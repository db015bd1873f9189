// Stand-in for Minecraft: the state of the block outline about to be drawn (position and shapes).
package net.minecraft;

public record class_12074(class_2338 comp_4932, class_265 comp_4935, class_265 comp_4936, class_265 comp_4938) {
}
