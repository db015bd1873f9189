// Stand-in for Minecraft: the chat HUD; adding a message prints "[chat] <text>", removing one "[chat] removed <text>".
package net.minecraft;

import host.HostLog;
import java.util.ArrayList;
import java.util.List;

public class class_338 {
    /** Every message, newest first. */
    public final List<Line> field_2061 = new ArrayList<>();
    /** The lines shown, newest first. */
    public final List<Line> field_2064 = new ArrayList<>();

    public void method_1812(class_2561 message) {
        HostLog.line("[chat] " + message.getString());
        // No cap is kept here; Minecraft drops the oldest messages once there are more than 100.
        field_2061.add(0, new Line(message));
        field_2064.add(0, new Line(message));
    }

    /** Rebuilds the shown lines from the messages. */
    public void method_44813() {
        for (Line line : field_2064) if (!field_2061.contains(line)) HostLog.line("[chat] removed " + line.content().getString());
        field_2064.clear();
        field_2064.addAll(field_2061);
    }

    /** One chat message. */
    public record Line(class_2561 content) {
    }
}
