// Stand-in for Minecraft's AbstractContainerScreen: draws the menu's slots and the carried stack, and turns clicks on slots into menu clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = playerInventory.getDisplayName();
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            graphics.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        graphics.drawString(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0x404040);
        graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
        graphics.renderItemDecorations(font, menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = findSlot(mouseX, mouseY);
        if (menu.getCarried().isEmpty() && slot != null && slot.hasItem()) graphics.renderTooltip(font, slot.getItem(), mouseX, mouseY);
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x;
            double y = mouseY - topPos - slot.y;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = findSlot(mouseX, mouseY);
        // A click off every slot does nothing in this stub; in Minecraft, a click outside the
        // window drops the carried stack.
        if (slot == null) return false;
        // The menu is clicked directly here, with Shift giving QUICK_MOVE and anything else
        // PICKUP; Minecraft routes the click through the game mode, which also sends it to the
        // server.
        menu.clicked(slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, minecraft.player);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // The key is fixed to E in this stub; Minecraft checks the player's inventory key binding.
        if (keyCode == 69) { // the inventory key, E
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void removed() {
        if (minecraft.player != null) menu.removed(minecraft.player);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
