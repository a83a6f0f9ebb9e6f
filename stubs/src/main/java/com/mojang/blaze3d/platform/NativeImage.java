// Stand-in for Mojang's NativeImage: a PNG read with javax.imageio, pixels given as the game gives them (ABGR).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("not an image");
        return new NativeImage(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getPixelRGBA(int x, int y) {
        int argb = image.getRGB(x, y);
        return argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
    }

    /**
     * close frees nothing here, unlike Mojang's NativeImage, which releases its native pixel
     * memory.
     */
    @Override
    public void close() {
    }
}
