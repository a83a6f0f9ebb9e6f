/*
 * Holds one station's position, display name and trade offers, and defines how a station is
 * encoded for the network as position, UTF-8 name and a list of offers.
 */
package com.example.trade_machines;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class TradeMachineElement {
    private final BlockPos pos;
    private final String name;
    private final List<TradeOffer> trades;

    public TradeMachineElement(BlockPos pos, String name, List<TradeOffer> trades) {
        this.pos = pos;
        this.name = name;
        // Copies the given list, so later changes to the caller's list don't reach this station.
        this.trades = new ArrayList<>(trades);
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getX() {
        return pos.getX();
    }

    public int getZ() {
        return pos.getZ();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this station's trades.
     */
    public List<TradeOffer> getTrades() {
        return trades;
    }

    // Codec شبکه برای ارسال دستگاه معاملاتی
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, TradeMachineElement> STREAM_CODEC =
            net.minecraft.network.codec.StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    TradeMachineElement::getPos,
                    net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8,
                    TradeMachineElement::getName,
                    TradeOffer.STREAM_CODEC.apply(net.minecraft.network.codec.ByteBufCodecs.list()),
                    TradeMachineElement::getTrades,
                    TradeMachineElement::new
            );
}
