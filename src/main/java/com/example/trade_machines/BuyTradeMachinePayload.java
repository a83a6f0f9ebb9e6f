/*
 * Carries a purchase request from client to server: the machine position, which trade to buy, and
 * how many times to buy it.
 */
package com.example.trade_machines;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// ارسال سفارش خرید ایتم‌های تریدینگ به سرور
public record BuyTradeMachinePayload(BlockPos pos, int tradeIndex, int multiplier) implements CustomPacketPayload {
    public static final Type<BuyTradeMachinePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "trade_machines", "buy_trade_machine"));

    /**
     * ofMember pairs write with the buffer constructor, so both must handle the fields in the same
     * order: position, trade index, multiplier.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BuyTradeMachinePayload> STREAM_CODEC = StreamCodec.ofMember(
            BuyTradeMachinePayload::write,
            BuyTradeMachinePayload::new
    );

    // خواندن دیتا از بافر
    public BuyTradeMachinePayload(RegistryFriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, which reads the fields back in the order
        // write produced them.
        this(buffer.readBlockPos(), buffer.readInt(), buffer.readInt());
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
        buffer.writeInt(tradeIndex);
        buffer.writeInt(multiplier);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
