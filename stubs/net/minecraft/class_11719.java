// Stand-in for Minecraft: a font description.
package net.minecraft;

public interface class_11719 {
    // A font given by its resource id.
    final class class_11721 implements class_11719 {
        public final class_2960 id;

        public class_11721(class_2960 id) {
            this.id = id;
        }
    }
}
