// Stand-in for Minecraft: the HUD (crosshair, HUD listeners, chat, tab list, action bar and titles).
package net.minecraft;

import host.HostLog;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_338 chat = new class_338();
    private final class_355 tabList = new class_355();

    /** Draws the HUD: the crosshair, then every HUD listener. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        method_1736(context);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    private void method_1736(class_332 context) {
        // Only a text line at the screen centre is recorded; Minecraft draws the crosshair sprite.
        context.lines.add("crosshair " + context.method_51421() / 2 + "," + context.method_51443() / 2);
    }

    public class_338 method_1743() {
        return chat;
    }

    public class_355 method_1750() {
        return tabList;
    }

    /** The text above the hotbar. */
    public void showActionBar(class_2561 text) {
        HostLog.line("[actionbar] " + text.getString());
    }

    public void method_34004(class_2561 title) {
        HostLog.line("[title] " + title.getString());
    }

    /** The line under the title; an empty one shows nothing. */
    public void method_34002(class_2561 subtitle) {
        if (!subtitle.getString().isEmpty()) HostLog.line("[title] " + subtitle.getString());
    }
}
