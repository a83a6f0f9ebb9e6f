package com.example.trade_machines;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The machine's 54 storage slots and the player's inventory, laid out one pixel inside the 18 px
 * cells that TradeMachineScreen.renderBg draws.
 */
public class TradeMachineMenu extends AbstractContainerMenu {
    /**
     * Storage slots come first in the menu, indices 0 to 53. The player's 27 main slots follow at
     * 54 to 80, and the hotbar at 81 to 89. quickMoveStack splits on this bound.
     */
    private static final int STORAGE_SLOTS = 54;

    public final BlockPos pos;

    public TradeMachineMenu(int windowId, Inventory inv, BlockPos pos) {
        super(TradeMachinesMod.TRADE_MACHINE_MENU.get(), windowId);
        this.pos = pos;
        // Without the block entity the slots still get a handler, so the layout stays the same.
        ItemStackHandler storage = inv.player.level().getBlockEntity(pos) instanceof TradeMachineBlockEntity machine
                ? machine.inventory : new ItemStackHandler(STORAGE_SLOTS);
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Cell example: column 2 of row 1 sits at x 276 + 36 = 312 and y 18 + 18 = 36.
                addSlot(new SlotItemHandler(storage, col + row * 9, 276 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 276 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar is inventory indices 0 to 8, drawn in its own row at y 198 below the
            // three main rows (140, 158, 176).
            addSlot(new Slot(inv, col, 276 + col * 18, 198));
        }
    }

    /**
     * Shift-click: storage goes to the player's inventory (hotbar end first), the player's items
     * go into storage.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Filling from the end of the player range means the hotbar is tried first.
        boolean moved = index < STORAGE_SLOTS
                ? moveItemStackTo(stack, STORAGE_SLOTS, this.slots.size(), true)
                : moveItemStackTo(stack, 0, STORAGE_SLOTS, false);
        // Returning EMPTY tells the base class's shift-click loop to stop.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.level().getBlockEntity(pos) instanceof TradeMachineBlockEntity && inReach(player, pos);
    }

    /** Within 8 blocks of the machine's centre: the editor's reach, also for saving its offers. */
    public static boolean inReach(Player player, BlockPos pos) {
        // 64 is 8 squared, so this is a reach of 8 blocks from the block's centre.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
