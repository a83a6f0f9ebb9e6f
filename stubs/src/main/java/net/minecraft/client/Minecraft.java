// Stand-in for Minecraft's client: the font, the local player, the open screen and the resources.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager();
    private final int width;
    private final int height;
    public Player player;
    public Screen screen;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * A null screen stays null here; the real client opens the title screen instead when no level
     * is loaded.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, width, height);
    }
}
