// Stand-in for Minecraft: the local player.
package net.minecraft;

/**
 * Adds only a connection field to its base type.
 */
public class class_746 extends class_742 {
    public class_634 field_3944;

    public class_746(class_1937 level, GameProfile profile, class_634 connection) {
        super(level, profile);
        this.field_3944 = connection;
    }

    /** A message to this player: the action bar when overlay, else the chat HUD. */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            class_310.method_1551().field_1705.showActionBar(message);
        } else {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }
    }
}
