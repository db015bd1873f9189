// Stand-in for Minecraft: a button; a left click inside it runs its press action.
package net.minecraft;

public class class_4185 extends ClickableWidget {
    private final PressAction action;

    class_4185(int x, int y, int width, int height, class_2561 message, PressAction action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static ButtonBuilder method_46430(class_2561 message, PressAction action) {
        return new ButtonBuilder(message, action);
    }

    @Override
    public void render(class_332 context, class_327 font) {
        // Only the label is recorded; Minecraft also draws the button's texture and hover state.
        context.method_25300(font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    @Override
    public boolean click(class_11909 click) {
        if (click.method_74245() != 0) return false;
        action.press(this);
        return true;
    }
}
