// Stand-in for Minecraft: a screen; the base draws its widgets, hands clicks, keys and typed characters to them, and closes on Escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    private final class_2561 title;
    private final List<ClickableWidget> children = new ArrayList<>();
    private ClickableWidget focused;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    // Called when the client shows this screen: takes the client, font and size, then builds the widgets.
    public void open(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    public class_2561 method_25440() {
        return title;
    }

    public <T extends ClickableWidget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25426() {
    }

    public void method_25393() {
    }

    // The frame's draw: background, then the screen itself.
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (ClickableWidget child : children) child.render(context, field_22793);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_57734(context);
    }

    // The blur behind a screen.
    protected void method_57734(class_332 context) {
        context.lines.add("blur");
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (ClickableWidget child : children) {
            if (child.contains(click.comp_4798(), click.comp_4799())) {
                // Focus moves to the widget under the pointer before it is asked, even when its
                // click returns false; Minecraft focuses a child only when it takes the click.
                if (focused != null) focused.setFocused(false);
                focused = child;
                child.setFocused(true);
                return child.click(click);
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean method_25404(class_11908 key) {
        // Escape always closes here; Minecraft first asks the screen's should-close-on-Escape
        // method, which a screen can override to stay open.
        if (key.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.key(key);
    }

    public boolean method_25400(class_11905 character) {
        return focused != null && focused.type(character);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }
}
