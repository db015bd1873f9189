// Stand-in for Minecraft: a key event (GLFW key code and modifier bits).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4797) {
}
