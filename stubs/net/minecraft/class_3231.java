// Stand-in for Minecraft: a server-side entity tracker entry (only named as a parameter type).
package net.minecraft;

public class class_3231 {
}
