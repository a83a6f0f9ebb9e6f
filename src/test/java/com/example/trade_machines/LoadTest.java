/*
 * Starts a host with no commands and checks its startup log for every registration: the block,
 * item, block entity type, menu, creative tab, the four payloads with their directions, and the
 * screen bound to the menu.
 */
package com.example.trade_machines;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadTest extends HostSession {
    @Test
    void theModRegistersEverythingItsListenersDeclare() {
        String loaded = run();
        String[] expected = {
            "block trade_machines:trade_machine",
            "item trade_machines:trade_machine",
            "block_entity_type trade_machines:trade_machine",
            "menu trade_machines:trade_machine_menu",
            "creative_mode_tab trade_machines:trade_machines_tab \"Trade Machines\" icon trade_machines:trade_machine lists trade_machines:trade_machine",
            "payload trade_machines:sync_stations to the client",
            "payload trade_machines:save_station to the server",
            "payload trade_machines:buy_trade_machine to the server",
            "payload trade_machines:buy_result to the client",
            "screen bound to menu trade_machines:trade_machine_menu"};
        // The trailing newline stops a line from matching as the start of a longer printed line.
        for (String line : expected) assertTrue(loaded.contains(line + "\n"), line);
    }
}
