// Stand-in for Minecraft: an image held as ARGB ints, read with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(class_1012 format, int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) throw new IOException("not a readable image");
        class_1011 image = new class_1011(class_1012.field_4997, read.getWidth(), read.getHeight(), false);
        read.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_61940(int x, int y) {
        // There is no bounds check, so an x past the width reads the next row; Minecraft's image
        // throws for coordinates outside it.
        return pixels[y * width + x];
    }

    public void method_61941(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    public enum class_1012 {
        field_4997
    }
}
