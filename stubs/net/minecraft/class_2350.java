// Stand-in for Minecraft: the six block directions (listed by the mod in opposite pairs).
package net.minecraft;

public enum class_2350 {
    field_11043(0, 0, -1), field_11035(0, 0, 1), field_11034(1, 0, 0), field_11039(-1, 0, 0),
    field_11036(0, 1, 0), field_11033(0, -1, 0);

    public final int dx;
    public final int dy;
    public final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
