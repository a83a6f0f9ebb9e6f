// Stand-in for Minecraft's ClickType: the clicks the screen sends.
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Only two of the game's click types.
     */
    PICKUP, QUICK_MOVE
}
