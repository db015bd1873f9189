// Stand-in for Minecraft: a text hover event.
package net.minecraft;

public interface class_2568 {
    /** Hover event that shows a text. */
    record class_10613(class_2561 comp_3510) implements class_2568 {
    }
}
