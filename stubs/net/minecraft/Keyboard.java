// Stand-in for Minecraft: the keyboard handler (holds the clipboard; setting it prints "[clipboard] …").
package net.minecraft;

import host.HostLog;

public class Keyboard {
    public String clipboard = "";

    public String method_1460() {
        return clipboard;
    }

    public void method_1455(String text) {
        clipboard = text;
        HostLog.line("[clipboard] " + text);
    }
}
