// Stand-in for Minecraft: saved entity data output (only named as a parameter type).
package net.minecraft;

public class class_11372 {
}
