// Stand-in for Minecraft's Player: an inventory and the menu it has open.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    public Player(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Null here; Minecraft sets it back to the player's own inventory menu.
        containerMenu = null;
    }
}
