/*
 * Persists the server's trade stations as saved data: a map from block position to station, where
 * each station has a name and a list of offers. Callers fetch the instance with get, change it
 * with addStation, removeStation or updateStationTrades, and read it through getStations. Each of
 * those changes marks the data dirty so the game writes it out. save and load convert the map to
 * and from NBT, storing each trade as two lists of item plus amount.
 */
package com.example.trade_machines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class TradeMachineData extends SavedData {

    /**
     * Keyed by position, so a position holds at most one station, and each element's own pos
     * equals its key.
     */
    private final Map<BlockPos, TradeMachineElement> stations = new HashMap<>();

    /**
     * Always reads from the overworld's data storage under the name trade_machines, so every
     * dimension shares one station map. When nothing is saved yet, the factory creates an empty
     * instance.
     */
    public static TradeMachineData get(ServerLevel level) {
        DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
        return storage.computeIfAbsent(new SavedData.Factory<>(
                TradeMachineData::new,
                TradeMachineData::load,
                null
        ), "trade_machines");
    }

    // دریافت لیست تمام دستگاه‌های نصب شده
    public List<TradeMachineElement> getStations() {
        // Returns a new list in HashMap order, so callers can't add or remove stations through it,
        // though the elements themselves are shared.
        return new ArrayList<>(stations.values());
    }

    public void addStation(BlockPos pos) {
        // A position that already has a station is left unchanged, keeping its name and trades.
        // New stations start with the name Shop and no trades.
        if (!stations.containsKey(pos)) {
            stations.put(pos, new TradeMachineElement(pos, "Shop", new ArrayList<>()));
            setDirty();
        }
    }

    public void removeStation(BlockPos pos) {
        // Marks the data dirty even when no station was at pos.
        stations.remove(pos);
        setDirty();
    }

    public void updateStationTrades(BlockPos pos, List<TradeOffer> trades) {
        // Unknown positions are ignored. An existing station is replaced by a new element that
        // keeps its name and takes the given trades.
        if (stations.containsKey(pos)) {
            TradeMachineElement old = stations.get(pos);
            stations.put(pos, new TradeMachineElement(pos, old.getName(), trades));
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (TradeMachineElement element : stations.values()) {
            CompoundTag stationTag = new CompoundTag();
            // The position is packed into one long with asLong, which load unpacks with
            // BlockPos.of.
            stationTag.putLong("Pos", element.getPos().asLong());
            stationTag.putString("Name", element.getName());
            
            ListTag tradesList = new ListTag();
            for (TradeOffer offer : element.getTrades()) {
                CompoundTag tradeTag = new CompoundTag();

                ListTag sellList = new ListTag();
                for (TradeItem item : offer.sellItems()) {
                    // Empty stacks are not written, so a trade with an empty item slot loads back
                    // with fewer entries.
                    if (!item.item().isEmpty()) {
                        CompoundTag itemTag = new CompoundTag();
                        // Each entry stores the full stack NBT under Item and the trade quantity
                        // separately under Amount.
                        itemTag.put("Item", item.item().save(registries, new CompoundTag()));
                        itemTag.putInt("Amount", item.amount());
                        sellList.add(itemTag);
                    }
                }
                tradeTag.put("SellItems", sellList);

                ListTag priceList = new ListTag();
                for (TradeItem item : offer.priceItems()) {
                    if (!item.item().isEmpty()) {
                        CompoundTag itemTag = new CompoundTag();
                        itemTag.put("Item", item.item().save(registries, new CompoundTag()));
                        itemTag.putInt("Amount", item.amount());
                        priceList.add(itemTag);
                    }
                }
                tradeTag.put("PriceItems", priceList);

                tradesList.add(tradeTag);
            }
            stationTag.put("Trades", tradesList);

            list.add(stationTag);
        }
        tag.put("Stations", list);
        return tag;
    }

    public static TradeMachineData load(CompoundTag tag, HolderLookup.Provider registries) {
        TradeMachineData data = new TradeMachineData();
        // A tag without Stations gives an empty instance; getList with TAG_COMPOUND reads the
        // entries as compounds.
        if (tag.contains("Stations")) {
            ListTag list = tag.getList("Stations", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag stationTag = list.getCompound(i);
                BlockPos pos = BlockPos.of(stationTag.getLong("Pos"));
                String name = stationTag.getString("Name");
                List<TradeOffer> trades = new ArrayList<>();
                
                if (stationTag.contains("Trades")) {
                    ListTag tradesList = stationTag.getList("Trades", Tag.TAG_COMPOUND);
                    for (int j = 0; j < tradesList.size(); j++) {
                        CompoundTag tradeTag = tradesList.getCompound(j);

                        List<TradeItem> sellItems = new ArrayList<>();
                        List<TradeItem> priceItems = new ArrayList<>();

                        if (tradeTag.contains("SellItems")) {
                            ListTag sellList = tradeTag.getList("SellItems", Tag.TAG_COMPOUND);
                            for (int k = 0; k < sellList.size(); k++) {
                                CompoundTag itemTag = sellList.getCompound(k);
                                // The parsed stack's count is forced to 1 because the quantity
                                // lives only in Amount: a stack saved with count 5 and Amount 12
                                // loads as one item with amount 12.
                                ItemStack item = ItemStack.parseOptional(registries, itemTag.getCompound("Item"));
                                int amount = itemTag.getInt("Amount");
                                item.setCount(1);
                                sellItems.add(new TradeItem(item, amount));
                            }
                        } else if (tradeTag.contains("SellItem")) {
                            ItemStack sellItem = ItemStack.parseOptional(registries, tradeTag.getCompound("SellItem"));
                            int sellAmount = tradeTag.contains("SellAmount") ?
                                    tradeTag.getInt("SellAmount") : sellItem.getCount();
                            sellItem.setCount(1);
                            sellItems.add(new TradeItem(sellItem, sellAmount));
                        }

                        // The price side follows the same rules as the sell side above, with
                        // PriceItems, PriceItem and PriceAmount.
                        if (tradeTag.contains("PriceItems")) {
                            ListTag priceList = tradeTag.getList("PriceItems", Tag.TAG_COMPOUND);
                            for (int k = 0; k < priceList.size(); k++) {
                                CompoundTag itemTag = priceList.getCompound(k);
                                ItemStack item = ItemStack.parseOptional(registries, itemTag.getCompound("Item"));
                                int amount = itemTag.getInt("Amount");
                                item.setCount(1);
                                priceItems.add(new TradeItem(item, amount));
                            }
                        } else if (tradeTag.contains("PriceItem")) {
                            ItemStack priceItem = ItemStack.parseOptional(registries, tradeTag.getCompound("PriceItem"));
                            int priceAmount = tradeTag.contains("PriceAmount") ?
                                    tradeTag.getInt("PriceAmount") : priceItem.getCount();
                            priceItem.setCount(1);
                            priceItems.add(new TradeItem(priceItem, priceAmount));
                        }

                        // A trade that has neither form for a side still loads, with an empty list
                        // for that side.
                        trades.add(new TradeOffer(sellItems, priceItems));
                    }
                }
                // A position that appears twice in the list keeps only the later station.
                data.stations.put(pos, new TradeMachineElement(pos, name, trades));
            }
        }
        return data;
    }
}
