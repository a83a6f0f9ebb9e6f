// Stand-in for Minecraft's server: one level and the players on it.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static MinecraftServer current;

    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(HolderLookup.Provider registries) {
        this.overworld = new ServerLevel(this, registries);
        current = this;
    }

    /** The running server, as the loader's server hooks give it. */
    public static MinecraftServer getCurrent() {
        return current;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
