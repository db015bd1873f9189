// Stand-in for Minecraft: a damage source (only named as a parameter type).
package net.minecraft;

public class class_1282 {
}
