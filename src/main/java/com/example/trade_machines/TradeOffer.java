/*
 * Trade offer made of the items sold and the items charged. It has a codec for both lists and
 * helpers that merge matching stacks and scale amounts by a multiplier.
 */
package com.example.trade_machines;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record TradeOffer(List<TradeItem> sellItems, List<TradeItem> priceItems) {
    /**
     * Writes sellItems then priceItems, and decoding reads them in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TradeOffer> STREAM_CODEC = StreamCodec.composite(
            TradeItem.STREAM_CODEC.apply(ByteBufCodecs.list()), TradeOffer::sellItems,
            TradeItem.STREAM_CODEC.apply(ByteBufCodecs.list()), TradeOffer::priceItems,
            TradeOffer::new
    );
    
    public List<TradeItem> getGroupedSellItems(int multiplier) {
        return groupItems(sellItems, multiplier);
    }
    
    public List<TradeItem> getGroupedPriceItems(int multiplier) {
        return groupItems(priceItems, multiplier);
    }
    
    /**
     * Returns a new list and leaves the input as it was. Entries with an empty stack or an amount
     * of zero or less are skipped, and matching stacks fold into the first one. Example: [3 bread,
     * 2 bread, 1 apple] with multiplier 2 gives [10 bread, 2 apple].
     */
    private static List<TradeItem> groupItems(List<TradeItem> items, int multiplier) {
        List<TradeItem> grouped = new ArrayList<>();
        
        for (TradeItem tradeItem : items) {
            if (tradeItem.item().isEmpty() || tradeItem.amount() <= 0) {
                continue;
            }
            
            // Найти существующий стек того же типа
            boolean found = false;
            for (int i = 0; i < grouped.size(); i++) {
                TradeItem existing = grouped.get(i);
                if (ItemStack.isSameItemSameComponents(existing.item(), tradeItem.item())) {
                    // Объединить счетчики
                    grouped.set(i, new TradeItem(existing.item(), existing.amount() + tradeItem.amount() * multiplier));
                    found = true;
                    break;
                }
            }
            
            // Если не нашли, добавить новый
            if (!found) {
                grouped.add(new TradeItem(tradeItem.item(), tradeItem.amount() * multiplier));
            }
        }
        
        return grouped;
    }
}
