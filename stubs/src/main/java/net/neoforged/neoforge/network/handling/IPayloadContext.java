// Stand-in for NeoForge's IPayloadContext: who the payload came from or went to; work runs at once in the one-JVM stand-in.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
