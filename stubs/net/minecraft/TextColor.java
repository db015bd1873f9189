// Stand-in for Minecraft: a text colour.
package net.minecraft;

public final class TextColor {
    public final int rgb;

    public TextColor(int rgb) {
        this.rgb = rgb;
    }

    public int method_27716() {
        return rgb;
    }
}
