// Stand-in for Minecraft's GuiGraphics: records what is drawn on the screen (text, items, images, tooltips) at its on-screen position; fills and outlines record nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;
    /** One line a thing drawn, in drawing order. */
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (!text.isEmpty()) record("\"" + text + "\"", x, y);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]", x, y);
    }

    /** The stack size drawn over an item, as the game draws it: only above 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) record("x" + stack.getCount(), x, y);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, List.of(stack.getHoverName()), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        record("tooltip " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")), x, y);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("image " + texture, x, y);
    }

    /** What lies outside the screen is not shown, so it is not recorded. */
    private void record(String what, int x, int y) {
        float[] at = pose.transform(x, y);
        int px = Math.round(at[0]);
        int py = Math.round(at[1]);
        if (px >= 0 && px < width && py >= 0 && py < height) drawn.add(what + " @" + px + "," + py);
    }
}
