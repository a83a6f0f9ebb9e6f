/*
 * Answers whether a point inside a drawn texture falls on a visible pixel. It builds a boolean
 * mask from the image's alpha channel once per texture and caches it by texture location.
 */
package com.example.trade_machines;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class PixelHitboxHelper {
    private static final Map<ResourceLocation, boolean[][]> CACHE = new HashMap<>();

    /**
     * Coordinates are relative to the drawn rectangle, and any point outside that rectangle is
     * never a hit.
     */
    public static boolean isOpaque(ResourceLocation texture, int localX, int localY, int drawWidth, int drawHeight) {
        if (localX < 0 || localX >= drawWidth || localY < 0 || localY >= drawHeight) return false;

        // The mask is built at the draw size of the first call and reused for later calls with the
        // same texture.
        boolean[][] mask = CACHE.computeIfAbsent(texture, res -> loadMask(res, drawWidth, drawHeight));
        if (mask == null) return true; // fallback
        return mask[localX][localY];
    }

    private static boolean[][] loadMask(ResourceLocation texture, int expectedWidth, int expectedHeight) {
        try (InputStream stream = Minecraft.getInstance().getResourceManager().getResourceOrThrow(texture).open();
             NativeImage image = NativeImage.read(stream)) {
            int imgW = image.getWidth();
            int imgH = image.getHeight();

            boolean[][] mask = new boolean[expectedWidth][expectedHeight];
            for (int x = 0; x < expectedWidth; x++) {
                for (int y = 0; y < expectedHeight; y++) {
                    // Maps each drawn pixel to an image pixel by proportion: drawing a 16-wide
                    // image at width 32, x = 5 gives 5/32*16 = 2.5, truncated to 2.
                    int imgX = (int) ((float) x / expectedWidth * imgW);
                    int imgY = (int) ((float) y / expectedHeight * imgH);
                    int rgba = image.getPixelRGBA(imgX, imgY);
                    // Alpha is the top byte of the packed pixel. Only pixels with alpha above 10
                    // count as opaque, so nearly transparent pixels are ignored.
                    int alpha = (rgba >> 24) & 0xFF;
                    mask[x][y] = alpha > 10;
                }
            }
            return mask;
        } catch (Exception e) {
            System.err.println("[TradeMachines] Failed to load texture mask for " + texture);
            // computeIfAbsent stores nothing for a null result, so a failed load is tried again on
            // the next call.
            return null;
        }
    }
}
