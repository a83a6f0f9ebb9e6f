package com.example.trade_machines;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * One entry of an offer: the item, kept as a count-1 stack, and how many of it change hands.
 * The stack may be empty, since offer lists can carry empty entries.
 */
public record TradeItem(ItemStack item, int amount) {
    /**
     * The optional codec lets empty stacks pass, since offer lists may carry them. The amount is
     * sent as a var-int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TradeItem> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC, TradeItem::item,
            ByteBufCodecs.VAR_INT, TradeItem::amount,
            TradeItem::new
    );
}
