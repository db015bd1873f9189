// Stand-in for Minecraft: the client-bound packet listener kind (only a type argument).
package net.minecraft;

public interface class_2602 {
}
