// Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec, decodes the bytes and calls the handler on the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** One line a payload delivered, until the host reads them. */
    public static final List<String> LOG = new ArrayList<>();

    /**
     * Extra payloads are ignored; only the first one is delivered.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, true, Minecraft.getInstance().player);
    }

    /**
     * The player argument is ignored: the payload goes to the handler with the one client player
     * as context, not to the given player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, false, Minecraft.getInstance().player);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : MinecraftServer.getCurrent().getPlayers()) sendToPlayer(player, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiverSide) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        String direction = toServer ? "to the server" : "to the client";
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + direction);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        int size = buffer.readableBytes();
        T received = registration.codec().decode(buffer);
        LOG.add(payload.type().id() + " " + direction + " (" + size + " bytes)");
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiverSide;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}
