/*
 * Checks that trade data outlives a save. A restart must produce a new TradeMachineData holding
 * the same station, offers and machine storage, and must resync it to the client. A hand-built tag
 * in the older one-item-a-side layout must load as a TradeOffer.
 */
package com.example.trade_machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.junit.jupiter.api.Test;

class PersistenceTest extends HostSession {
    @Test
    void stationsOffersAndStorageOutliveARestart() {
        run("give diamond 9", PLACE, USE);
        run(STOCK);
        run(DIAMOND_FOR_EMERALD);
        TradeMachineData before = data();
        run("key 256", "restart");

        // A different instance shows the data was read back from the save, not kept in memory.
        assertNotSame(before, data());
        assertEquals("Shop", data().getStations().get(0).getName());
        assertEquals("minecraft:emerald", id(offers().get(0).priceItems().get(0)));
        assertEquals(9, storage().getStackInSlot(0).getCount());
        assertEquals(1, ClientTradeMachineData.getStations().get(0).getTrades().size());
    }

    @Test
    void anOlderOneItemASideSaveLoadsAsOffers() {
        CompoundTag trade = new CompoundTag();
        trade.put("SellItem", stack("minecraft:diamond", 1));
        trade.putInt("SellAmount", 4);
        trade.put("PriceItem", stack("minecraft:emerald", 3));  // no PriceAmount: the stack's count
        ListTag trades = new ListTag();
        trades.add(trade);
        CompoundTag station = new CompoundTag();
        station.putLong("Pos", POS.asLong());
        station.putString("Name", "Old shop");
        station.put("Trades", trades);
        ListTag stations = new ListTag();
        stations.add(station);
        CompoundTag saved = new CompoundTag();
        saved.put("Stations", stations);

        // load is given a null registry provider, so this older-layout path must work without one.
        TradeMachineElement loaded = TradeMachineData.load(saved, null).getStations().get(0);
        assertEquals(POS, loaded.getPos());
        TradeOffer offer = loaded.getTrades().get(0);
        assertEquals(List.of(4, 3), List.of(offer.sellItems().get(0).amount(), offer.priceItems().get(0).amount()));
        // The amount keeps the old stack count of 3, while the stored stack itself is cut to count
        // 1.
        assertEquals(1, offer.priceItems().get(0).item().getCount());
    }

    private static CompoundTag stack(String id, int count) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putInt("count", count);
        return tag;
    }
}
