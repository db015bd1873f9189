// Stand-in for Minecraft: a one-line text field; typed characters and backspace change the text and tell the listener.
package net.minecraft;

import java.util.function.Consumer;
import org.lwjgl.glfw.GLFW;

public class class_342 extends ClickableWidget {
    private String text = "";
    private Consumer<String> listener;
    private int maxLength = Integer.MAX_VALUE;
    private boolean drawsBackground = true;
    private int textColor = 0xFFFFFF;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        textColor = color;
    }

    // The colour of a field that cannot be edited; every field here can be.
    public void method_1860(int color) {
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        // Sets the text without calling the listener or cutting it to the maximum length;
        // Minecraft's text field does both.
        this.text = text;
    }

    private void changed(String newText) {
        text = newText;
        if (listener != null) listener.accept(text);
    }

    @Override
    public void render(class_332 context, class_327 font) {
        if (drawsBackground) context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25303(font, text, x + 4, y + (height - 8) / 2, textColor);
    }

    @Override
    public boolean click(class_11909 click) {
        return true;
    }

    @Override
    public boolean key(class_11908 key) {
        if (key.comp_4795() != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) return false;
        // With no cursor, backspace always removes the last character; Minecraft deletes before
        // the cursor or removes the selection.
        changed(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean type(class_11905 character) {
        if (!character.method_74227() || text.length() >= maxLength) return false;
        changed(text + character.method_74226());
        return true;
    }
}
