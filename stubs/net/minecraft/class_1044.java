// Stand-in for Minecraft: the texture base type.
package net.minecraft;

public abstract class class_1044 {
}
