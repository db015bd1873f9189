// Stand-in for Minecraft: a server level (only named as a parameter type).
package net.minecraft;

public class class_3218 {
}
