/*
 * Checks the machine in the world through the host. Placing it creates a station named Shop on
 * both server and client. Breaking it removes the station and drops what is stored. Shift-clicks
 * move stacks both ways, and a joining player receives the full station list.
 */
package com.example.trade_machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MachineTest extends HostSession {
    @Test
    void placingMakesAStationAndBreakingRemovesItAndDropsTheStorage() {
        run("give diamond 5", PLACE);
        assertEquals("Shop", data().getStations().get(0).getName());
        assertEquals(POS, ClientTradeMachineData.getStations().get(0).getPos());

        run(USE);
        run(STOCK);
        // Escape closes the editor first; breaking the block then drops the five diamonds that
        // STOCK put into storage.
        String broke = run("key 256", "break 2 64 3");
        assertTrue(broke.contains("dropped minecraft:diamond x5 at 2.5 64.5 3.5"), broke);
        assertTrue(data().getStations().isEmpty());
        assertTrue(ClientTradeMachineData.getStations().isEmpty());
    }

    @Test
    void theEditorMovesItemsBetweenInventoryAndStorage() {
        run("give diamond 20", "give emerald 7", PLACE);
        assertTrue(run(USE).contains("screen open: TradeMachineScreen"));
        run(STOCK);
        // 390 is the second hotbar cell, holding the emeralds; they go to storage slot 1, next to
        // the diamonds.
        run("shiftclick 390 259");
        assertEquals(20, storage().getStackInSlot(0).getCount());
        assertEquals(7, storage().getStackInSlot(1).getCount());
        assertEquals(0, held("minecraft:diamond"));

        run("shiftclick 372 79", "key 256");
        assertEquals(20, held("minecraft:diamond"));
        assertTrue(storage().getStackInSlot(0).isEmpty());
        assertEquals(7, storage().getStackInSlot(1).getCount());
    }

    @Test
    void aJoiningPlayerGetsTheWholeList() {
        run(PLACE);
        // Clearing the client copy shows that the list seen after join came from the new sync.
        ClientTradeMachineData.setStations(List.of());
        assertTrue(run("join").contains("network: trade_machines:sync_stations to the client"));
        assertEquals(POS, ClientTradeMachineData.getStations().get(0).getPos());
    }
}
