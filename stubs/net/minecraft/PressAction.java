// Stand-in for Minecraft: what a button does when pressed.
package net.minecraft;

@FunctionalInterface
public interface PressAction {
    void press(class_4185 button);
}
