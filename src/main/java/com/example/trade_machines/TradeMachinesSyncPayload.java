/*
 * Network message that carries the whole list of trade machine stations to the client under the
 * sync_stations id in the mod namespace.
 */
package com.example.trade_machines;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TradeMachinesSyncPayload(List<TradeMachineElement> stations) implements CustomPacketPayload {
    public static final Type<TradeMachinesSyncPayload> TYPE = 
            new Type<>(ResourceLocation.fromNamespaceAndPath(TradeMachinesMod.MODID, "sync_stations"));
    
    /**
     * Encodes a count followed by each element through TradeMachineElement's codec. Decoding reads
     * them back in that order and rebuilds the record from the list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TradeMachinesSyncPayload> STREAM_CODEC = StreamCodec.composite(
            TradeMachineElement.STREAM_CODEC.apply(ByteBufCodecs.list()), 
            TradeMachinesSyncPayload::stations,
            TradeMachinesSyncPayload::new);
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
