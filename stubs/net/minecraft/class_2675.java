// Stand-in for Minecraft: packet "particles"; the mod reads x, y, z, count and particle by name.
package net.minecraft;

public record class_2675(class_2394 particle, double x, double y, double z, int count) {
}
