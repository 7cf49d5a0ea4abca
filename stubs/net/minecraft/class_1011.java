// Stand-in for the host: Minecraft's NativeImage, read with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public record class_1011(BufferedImage img) {
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage i = ImageIO.read(in);
        if (i == null) throw new IOException("not an image");
        return new class_1011(i);
    }
}
