// Stand-in for Minecraft: a render layer (a plain object).
package net.minecraft;

public class class_1921 {
}
