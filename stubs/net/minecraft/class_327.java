// Stand-in for Minecraft: the font; every character is 6 px wide (a § code and its letter take none).
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    public int field_2000 = 9;

    public int method_1727(String text) {
        // Minecraft sums each glyph's own advance instead, so the widths measured here are not the
        // game's widths.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') i++;
            else width += 6;
        }
        return width;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    // The longest start of the text that fits in the width.
    public String method_27523(String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && method_1727(text.substring(0, end)) > maxWidth) end--;
        return text.substring(0, end);
    }

    // Text drawn into world-space buffers: nothing is drawn here.
    public void method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                             class_4597 buffers, class_6415 layer, int backgroundColor, int light) {
    }

    public enum class_6415 {
        field_33994
    }
}
