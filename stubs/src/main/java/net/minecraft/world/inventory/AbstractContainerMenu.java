// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, pick-up and shift clicks, moveItemStackTo.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The carried stack goes back to the inventory, or to the ground beside the player. */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), carried));
        }
        carried = ItemStack.EMPTY;
    }

    /** Left button takes or places the whole stack (or swaps); right takes half or places one. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range ids do nothing here; in Minecraft a pickup click at -999, outside the
        // window, drops the carried stack.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty()) carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
        } else if (!slot.mayPlace(carried)) {
            return;
        } else if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int count = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
            if (count <= 0) return;
            if (inSlot.isEmpty()) {
                slot.set(carried.split(count));
            } else {
                carried.shrink(count);
                inSlot.grow(count);
                slot.set(inSlot);
            }
        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** Merges into like stacks first, then fills empty slots; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < endIndex - startIndex && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
                ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (count > 0) {
                        target.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
                    // Keeps filling further empty slots while any of the stack is left;
                    // Minecraft's version places into one empty slot and stops.
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
