// Stand-in for Minecraft: a typed-character event.
package net.minecraft;

public final class class_11905 {
    private final int codePoint;

    public class_11905(int codePoint) {
        this.codePoint = codePoint;
    }

    public String method_74226() {
        return Character.toString(codePoint);
    }

    // True for a character that can be typed into text (not a control character).
    public boolean method_74227() {
        // Lets '§' through; Minecraft's check also refuses that formatting sign.
        return !Character.isISOControl(codePoint);
    }
}
