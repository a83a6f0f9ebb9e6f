// Stand-in for NeoForge's ItemHandlerHelper.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Tops up like stacks first, then fills empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(ItemStackHandler inventory, ItemStack stack, boolean simulate) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
                ItemStack inSlot = inventory.getStackInSlot(i);
                if (pass == 0 ? ItemStack.isSameItemSameComponents(inSlot, stack) : inSlot.isEmpty()) {
                    stack = inventory.insertItem(i, stack, simulate);
                }
            }
        }
        return stack;
    }
}
