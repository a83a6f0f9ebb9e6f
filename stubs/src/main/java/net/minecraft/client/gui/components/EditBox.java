// Stand-in for Minecraft's EditBox: a one-line text field with a length limit and a responder told of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private boolean visible = true;
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Ignored in this stub; Minecraft uses it to show or hide the box's border.
     */
    public void setBordered(boolean bordered) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ignored in this stub; Minecraft draws the text in this colour.
     */
    public void setTextColor(int color) {
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !focused) return false;
        // Backspace is the only key handled, and it always deletes from the end; Minecraft's box
        // edits at the cursor and handles more keys.
        if (keyCode == 259) { // backspace
            if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !focused) return false;
        if (value.length() < maxLength) setValue(value + codePoint);
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (inside) focused = true;
        return inside;
    }
}
