// Stand-in for Minecraft's ServerPlayer; in the one-JVM stand-in it is also the client's player.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Opens the menu on the server, then does what the client does with the open-screen packet:
     * makes its own menu through the menu type from the extra data and shows the bound screen.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        // A null menu from the provider fails below, unlike the game, which returns an empty
        // result.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(data);
        Minecraft client = Minecraft.getInstance();
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, client.player.getInventory(), data);
        client.setScreen(MenuScreens.create(menu.getType(), clientMenu, client.player.getInventory(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }
}
