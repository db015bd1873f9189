// Stand-in for Minecraft: the slots of an open container and its id.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class ScreenHandler {
    public final List<Slot> field_7761 = new ArrayList<>();
    public final int field_7763;

    public ScreenHandler(int containerId) {
        this.field_7763 = containerId;
    }
}
