// Stand-in for Minecraft: the interaction manager (slot clicks and item use go to the server).
package net.minecraft;

import host.HostLog;

public class class_636 {
    public void method_2906(int containerId, int slotId, int button, class_1713 action, class_746 player) {
        // Only logged here; Minecraft also applies the click to the player's open container before
        // sending it.
        HostLog.line("[send] click container " + containerId + " slot " + slotId + " button " + button);
    }

    /** Uses the item in the hand; succeeds when the hand holds something. */
    public class_1269 method_2919(class_746 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return new class_1269(false);
        HostLog.line("[send] use " + stack.method_7964().getString());
        return new class_1269(true);
    }
}
