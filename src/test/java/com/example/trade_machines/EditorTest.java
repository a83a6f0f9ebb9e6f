/*
 * Drives the offer editor through host commands and checks what ends up in the server's
 * TradeMachineData and, after the sync, in ClientTradeMachineData. Offers are built by clicking
 * slots and picker cells, and the editor is closed so the list is sent. Some checks read the open
 * screen's private fields through HostSession.editor to see state that is not saved yet. The
 * limits covered are eight slots a side, ten offers, typed counts from 1 to 9999, and reach.
 */
package com.example.trade_machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class EditorTest extends HostSession {
    @Test
    void offersAreBuiltEditedDeletedAndSavedOnClose() {
        run("give bread 5", PLACE, USE,
                SELL_SLOT, "type emer", DIAMOND,                // search narrows the picker to emerald
                "click 170 127", "scroll 140 127 1 shift",      // 1 + 1, then + 10 with Shift
                "click 138 92", "click 138 92", DIAMOND,         // a second sell slot: diamond
                PRICE_SLOT, GOLD, "click 140 189", "type 7", "key 257", CREATE,
                "click 372 259", SELL_SLOT, PRICE_SLOT, DIAMOND, CREATE,  // bread from the cursor
                "click 250 91", "click 120 127", CREATE,         // edit offer 1: 12 emeralds become 11
                "click 355 116");                               // delete offer 2
        String closed = run("click 531 66");
        assertTrue(closed.contains("network: trade_machines:save_station to the server"), closed);
        assertTrue(closed.contains("network: trade_machines:sync_stations to the client"), closed);

        assertEquals(1, offers().size());
        TradeOffer offer = offers().get(0);
        // Offer 1 reached 12 emeralds (1, +1, then +10 with Shift) and its edit brought it to 11;
        // offer 2 was deleted, so this is the only offer left.
        assertEquals(List.of("minecraft:emerald 11", "minecraft:diamond 1"), describe(offer.sellItems()));
        assertEquals(List.of("minecraft:gold_ingot 7"), describe(offer.priceItems()));
        assertEquals(describe(offer.sellItems()), describe(ClientTradeMachineData.getStations().get(0).getTrades().get(0).sellItems()));
    }

    @Test
    void aMachineOutOfReachKeepsItsOffers() {
        // The machine is placed away from POS, the player's machine, so this save comes from out
        // of reach and must store nothing.
        run("place 9 64 0");
        PacketDistributor.sendToServer(new SaveTradeMachinePayload(new BlockPos(9, 64, 0),
                List.of(new TradeOffer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1))))));
        assertTrue(offers().isEmpty());
    }

    @Test
    void aCursorStackKeepsItsCount() {
        run("give bread 5", PLACE, USE, "click 372 259", SELL_SLOT, PRICE_SLOT, DIAMOND, CREATE, "click 531 66");
        assertEquals(List.of("minecraft:bread 5"), describe(offers().get(0).sellItems()));
    }

    @Test
    void eachSideTakesAtMostEightSlots() throws Exception {
        run(PLACE, USE);
        // For each i, i % 4 picks the column, 27 px apart, and i / 4 picks the row, 24 px apart;
        // for example i = 5 clicks 138, 116. Nine add-clicks must still give only eight slots.
        for (int i = 1; i < 10; i++) run("click " + (111 + i % 4 * 27) + " " + (92 + i / 4 * 24));
        assertEquals(8, ((List<?>) editor("sellItems")).size());
        run("click 125 92");                                    // the remove cross on the first slot
        assertEquals(7, ((List<?>) editor("sellItems")).size());
    }

    @Test
    void atMostTenOffersButAFullListCanStillBeEdited() {
        run(PLACE, USE);
        for (int i = 0; i < 11; i++) run(DIAMOND_FOR_EMERALD);
        // Loading offer 1 and creating again replaces it in place, which must work even though the
        // list is full.
        run("click 250 91", SELL_SLOT, GOLD, CREATE, "key 256");
        assertEquals(10, offers().size());
        assertEquals(List.of("minecraft:gold_ingot 1"), describe(offers().get(0).sellItems()));
    }

    @Test
    void typedCountsStayWithinOneTo9999() {
        run(PLACE, USE, SELL_SLOT, DIAMOND, SELL_AMOUNT, "type 0", "key 257",
                PRICE_SLOT, EMERALD, "click 140 189", "type 12345x", "key 257", CREATE, "key 256");
        // A typed 0 becomes 1, and "12345x" ends as 1234 rather than 9999, so input past four
        // digits is cut off, not clamped.
        assertEquals(1, offers().get(0).sellItems().get(0).amount());
        assertEquals(1234, offers().get(0).priceItems().get(0).amount());
    }

    @Test
    void aCountBeingTypedIsDroppedWhenAnOfferIsLoaded() {
        run(PLACE, USE);
        run(DIAMOND_FOR_EMERALD);
        // The 7 typed for gold is still pending when offer 1 is loaded, so creating again must
        // keep diamond 1.
        run(SELL_SLOT, GOLD, SELL_AMOUNT, "type 7", "click 250 91", CREATE, "key 256");
        assertEquals(List.of("minecraft:diamond 1"), describe(offers().get(0).sellItems()));
    }

    @Test
    void aClickBesideThePickerGridPicksNothing() throws Exception {
        // Both clicks fall just outside the picker cells, so the first sell slot stays empty and
        // stays selected.
        run(PLACE, USE, SELL_SLOT, "click 232 138", "click 226 150");
        assertTrue(((ItemStack) ((List<?>) editor("sellItems")).get(0)).isEmpty());
        assertEquals(1, editor("selectingSlot"));
    }

    private static List<String> describe(List<TradeItem> items) {
        List<String> out = new ArrayList<>();
        for (TradeItem item : items) out.add(HostSession.id(item) + " " + item.amount());
        return out;
    }
}
