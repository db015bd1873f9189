// Stand-in for Minecraft: the camera, at the local player's eyes.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    /**
     * Stays the identity rotation here; Minecraft's camera rotation follows the view.
     */
    public final Quaternionf rotation = new Quaternionf();

    public class_243 method_71156() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null ? player.method_33571() : class_243.field_1353;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
