// Stand-in for Minecraft: the GUI render state; keeps the lines every draw context of a frame records.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11246 {
    public final List<String> lines = new ArrayList<>();
}
