// Stand-in for Minecraft: the GUI draw context; records every draw as a line in `lines` (shared with its class_11246).
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final class_310 client;
    public final List<String> lines;
    public final ScissorStack field_44659 = new ScissorStack();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public class_332(class_310 client, class_11246 state, int mouseX, int mouseY) {
        this.client = client;
        this.lines = state.lines;
    }

    // A point in screen coordinates after the pose's translate and scale.
    private String at(int x, int y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private void text(String text, int x, int y, int color) {
        if (!text.isEmpty()) lines.add(at(x, y) + " \"" + text + "\" " + String.format("#%06X", color & 0xFFFFFF));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + at(x1, y1) + "," + at(x2, y2) + " " + String.format("#%08X", color));
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        text(text, centerX - font.method_1727(text) / 2, y, color);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        text(text, x, y, color);
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored, so shadowed and plain text record the same line; Minecraft
        // also draws a darker copy one pixel behind shadowed text.
        text(text, x, y, color);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text.getString(), x, y, color);
    }

    public void method_25302(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        lines.add("texture " + texture + " " + at(x, y) + "," + width + "," + height);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        lines.add("item " + at(x, y) + " \"" + stack.method_7964().getString() + "\"");
    }

    public Matrix3x2fStack method_51448() {
        return pose;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // The rectangle is only kept on the stack, and later lines are not clipped to it, unlike
        // Minecraft, where drawing outside it is cut off.
        field_44659.push(new class_8030(x1, y1, x2, y2));
    }

    public void method_44380() {
        field_44659.pop();
    }

    public void method_71048() {
    }

    public void method_73199() {
    }
}
