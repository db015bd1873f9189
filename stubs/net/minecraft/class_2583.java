// Stand-in for Minecraft: an immutable text style (colour, hover event, font, formatting codes).
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, Set.of());

    public final TextColor color;
    public final class_2568 hoverEvent;
    public final class_11719 font;
    public final Set<class_124> formatting;

    public class_2583(TextColor color, class_2568 hoverEvent, class_11719 font, Set<class_124> formatting) {
        this.color = color;
        this.hoverEvent = hoverEvent;
        this.font = font;
        this.formatting = formatting;
    }

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, hoverEvent, font, formatting);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(new TextColor(rgb), hoverEvent, font, formatting);
    }

    public TextColor method_10973() {
        return color;
    }

    public class_2568 method_10969() {
        return hoverEvent;
    }

    public class_2583 withHoverEvent(class_2568 hoverEvent) {
        return new class_2583(color, hoverEvent, font, formatting);
    }

    class_2583 withFormatting(class_124 code) {
        Set<class_124> codes = EnumSet.noneOf(class_124.class);
        codes.addAll(formatting);
        codes.add(code);
        return new class_2583(color, hoverEvent, font, codes);
    }
}
