// Stand-in for NeoForge's SlotItemHandler: a menu slot over one slot of an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks mayPlace and mayPickup; NeoForge's version asks the handler first (isItemValid, a
 * simulated extract).
 */
public class SlotItemHandler extends Slot {
    private final ItemStackHandler itemHandler;
    private final int handlerSlot;

    public SlotItemHandler(ItemStackHandler itemHandler, int index, int xPosition, int yPosition) {
        super(null, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.handlerSlot = index;
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(handlerSlot);
    }

    @Override
    public void set(ItemStack stack) {
        itemHandler.setStackInSlot(handlerSlot, stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(handlerSlot);
    }

    @Override
    public ItemStack remove(int amount) {
        return itemHandler.extractItem(handlerSlot, amount, false);
    }
}
