// Stand-in for Minecraft: receives one edge of a shape (two corner points).
package net.minecraft;

@FunctionalInterface
public interface EdgeConsumer {
    void consume(double x1, double y1, double z1, double x2, double y2, double z2);
}
