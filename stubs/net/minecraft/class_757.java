// Stand-in for Minecraft: the game renderer; method_3192 draws one frame: world events, outlined entities, HUD, screen, GUI pass.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

/**
 * Draws nothing to the screen: its output is text lines in a list that the host reads and clears.
 */
public class class_757 {
    private final class_310 field_4015;
    private final class_11246 field_59966 = new class_11246();
    private final class_11228 guiRenderer = new class_11228();
    private final class_4184 camera = new class_4184();
    /** Where the mouse is, in GUI coordinates; the host sets it with clicks and drags. */
    public int mouseX;
    public int mouseY;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    /** The lines the frames drew since the host last cleared them. */
    public java.util.List<String> drawnLines() {
        return field_59966.lines;
    }

    public class_4184 method_19418() {
        return camera;
    }

    /** A world position projected to -1..1 screen coordinates (x right, y up, z depth) from the camera. */
    public class_243 method_70778(class_243 pos) {
        class_243 eye = camera.method_71156();
        Vector4f v = new Vector4f((float) (pos.field_1352 - eye.field_1352), (float) (pos.field_1351 - eye.field_1351),
                (float) (pos.field_1350 - eye.field_1350), 1f);
        new Quaternionf(camera.method_23767()).conjugate().transform(v);
        Window window = field_4015.method_22683();
        float fov = (float) Math.toRadians(field_4015.field_1690.method_41808().method_41753());
        // The near and far planes are fixed at 0.05 and 1024; Minecraft derives the far plane from
        // the render distance.
        new Matrix4f().perspective(fov, (float) window.method_4489() / window.method_4506(), 0.05f, 1024f).transform(v);
        return new class_243(v.x / v.w, v.y / v.w, v.z / v.w);
    }

    public void method_3192(class_9779 tickCounter, boolean renderLevel) {
        if (renderLevel && field_4015.field_1687 != null) renderLevel();
        class_332 context = new class_332(field_4015, field_59966, mouseX, mouseY);
        field_4015.field_1705.method_1753(context, tickCounter);
        class_437 screen = field_4015.field_1755;
        if (screen != null) screen.method_47413(context, mouseX, mouseY, tickCounter.method_60637(true));
        guiRenderer.method_70890(new GpuBufferSlice());
    }

    private void renderLevel() {
        WorldRenderContext context = new WorldRenderContext(this, new class_4587(), field_4015.method_22940().method_23000());
        WorldRenderEvents.END_MAIN.invoker().onEndMain(context);
        for (class_1297 entity : field_4015.field_1687.method_18112()) {
            if (field_4015.method_27022(entity)) host.HostLog.line("[draw] outline " + entity.method_5820());
        }
        // Any hit block gets a unit cube as its outline shape; Minecraft uses the hit block's own
        // outline shape.
        if (field_4015.field_1765 instanceof class_3965 hit) {
            class_265 cube = new class_265();
            cube.boxes.add(new class_238(0, 0, 0, 1, 1, 1));
            WorldRenderEvents.BEFORE_BLOCK_OUTLINE.invoker().beforeBlockOutline(context, new class_12074(hit.method_17777(), cube, null, null));
        }
    }
}
