/*
 * Carries a purchase outcome from server to client as a success flag and a display message.
 */
package com.example.trade_machines;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// پیغام نتیجه خرید از سمت سرور
public record TradeMachineBuyResultPayload(boolean success, String message) implements CustomPacketPayload {
    /**
     * The codec below writes the boolean first and the UTF-8 message second, and decodes them into
     * the record in that same order.
     */
    public static final Type<TradeMachineBuyResultPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "trade_machines", "buy_result"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TradeMachineBuyResultPayload> STREAM_CODEC = StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.BOOL,
            TradeMachineBuyResultPayload::success,
            net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8,
            TradeMachineBuyResultPayload::message,
            TradeMachineBuyResultPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
