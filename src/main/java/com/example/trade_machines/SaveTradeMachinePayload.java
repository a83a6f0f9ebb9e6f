/*
 * Carries a station position and its full replacement trade list from client to server.
 */
package com.example.trade_machines;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// ارسال تنظیمات معاملات دستگاه به سرور
public record SaveTradeMachinePayload(BlockPos pos, List<TradeOffer> trades) implements CustomPacketPayload {
    /**
     * The codec below writes the position first, then a length-prefixed list of offers, each
     * encoded by TradeOffer.STREAM_CODEC, and builds the record from them in that order.
     */
    public static final Type<SaveTradeMachinePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "trade_machines", "save_station"));

    // Codec سریال ساز مخصوص
    public static final StreamCodec<RegistryFriendlyByteBuf, SaveTradeMachinePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            SaveTradeMachinePayload::pos,
            TradeOffer.STREAM_CODEC.apply(net.minecraft.network.codec.ByteBufCodecs.list()),
            SaveTradeMachinePayload::trades,
            SaveTradeMachinePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
