// Stand-in for Minecraft: the camera perspective.
package net.minecraft;

public class Perspective {
    public boolean firstPerson = true;

    public boolean method_31034() {
        return firstPerson;
    }
}
