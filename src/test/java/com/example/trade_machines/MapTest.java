/*
 * Buys through the map screen. Each case stocks a machine, saves offers to it directly, opens the
 * map, clicks the machine's icon and works its panel. It then reads the answer back with show and
 * compares what the player holds with the machine's storage, whose slot 0 holds the diamonds for
 * sale. The cases cover amounts, refusals, stale offers, an eleventh offer, repeated items,
 * overflow drops and the icon's clickable pixels.
 */
package com.example.trade_machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The test resources' icon is transparent in its left half. */
class MapTest extends HostSession {
    static final String ICON = "click 326 182";
    /** Panel rows, for a panel of one offer and of two. */
    static final String PLUS = "click 577 337";
    static final String BUY = "click 600 337";
    static final String BUY_FIRST_OF_TWO = "click 600 316";

    private void shopSellingDiamonds(int stock, TradeOffer... offers) {
        run("give diamond " + stock, PLACE, USE);
        if (stock > 0) run(STOCK);
        // Escape closes the editor before saveOffers, so the editor's own save on close cannot
        // replace the offers sent next.
        run("key 256");
        saveOffers(offers);
    }

    private static TradeOffer offer(List<TradeItem> sell, List<TradeItem> price) {
        return new TradeOffer(sell, price);
    }

    @Test
    void buyingFromTheMapSwapsTheItems() {
        shopSellingDiamonds(20, offer(List.of(trade("minecraft:diamond", 3)), List.of(trade("minecraft:emerald", 2))));
        run("give emerald 10", "map");
        String shown = run(ICON, "show");
        assertTrue(shown.contains("\"Shop\""), shown);
        assertTrue(shown.contains("[minecraft:diamond]"), shown);

        // PLUS raises the amount to 2, so 2 x 3 diamonds leave stock at 20 - 6 = 14, and 2 x 2
        // emeralds leave 10 - 4 = 6 held and 4 in storage.
        String bought = run(PLUS, BUY, "show");
        assertTrue(bought.contains("\"Purchase complete\""), bought);
        assertEquals(6, held("minecraft:diamond"));
        assertEquals(6, held("minecraft:emerald"));
        assertEquals(14, storage().getStackInSlot(0).getCount());
        assertEquals(4, storage().getStackInSlot(1).getCount());
    }

    @Test
    void theAmountCanBeTypedOrTurnedWithTheWheel() {
        shopSellingDiamonds(20, offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1))));
        run("give emerald 20", "map", ICON, "click 560 337", "type 3x", BUY);
        assertEquals(3, held("minecraft:diamond"));
        // After buying 3, Shift on the wheel adds 10 to make 13, so 3 + 13 = 16 diamonds are held.
        run("scroll 560 337 1 shift", BUY);
        assertEquals(16, held("minecraft:diamond"));
    }

    @Test
    void aPurchaseIsRefusedWithoutFundsOrStock() {
        shopSellingDiamonds(2, offer(List.of(trade("minecraft:diamond", 3)), List.of(trade("minecraft:emerald", 1))),
                offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1))));
        run("map", ICON);
        // The first offer costs 1 emerald while none are held, so funds fail first; with 5
        // emeralds it asks for 3 diamonds against a stock of 2.
        assertTrue(run(BUY_FIRST_OF_TWO, "show").contains("\"Not enough funds\""));
        run("give emerald 5");
        assertTrue(run(BUY_FIRST_OF_TWO, "show").contains("\"Out of stock\""));
        assertEquals(5, held("minecraft:emerald"));
        assertEquals(2, storage().getStackInSlot(0).getCount());
    }

    @Test
    void aPurchaseIsRefusedWhenTheOfferOrTheMachineIsGone() {
        TradeOffer one = offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1)));
        shopSellingDiamonds(5, one, one);
        run("give emerald 5", "map", ICON);
        saveOffers(one);                                        // the panel still lists two
        // The second row now points at an offer that no longer exists on the server.
        assertTrue(run("click 600 337", "show").contains("\"Invalid trade\""));
        run("break 2 64 3");
        assertTrue(run(BUY_FIRST_OF_TWO, "show").contains("\"Station not found\""));
        assertEquals(5, held("minecraft:emerald"));
        // The buy aims at a far, unloaded position.
        PacketDistributor.sendToServer(new BuyTradeMachinePayload(new BlockPos(4000, 64, 4000), 0, 1));
        assertEquals(Set.of(List.of(0, 0)), game.server.overworld().getChunkSource().loaded);  // the machine's chunk only
    }

    @Test
    void anEleventhOfferCanBeScrolledToAndBought() {
        TradeOffer[] offers = new TradeOffer[11];
        Arrays.fill(offers, offer(List.of(trade("minecraft:diamond", 5)), List.of(trade("minecraft:emerald", 1))));
        offers[10] = offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1)));
        shopSellingDiamonds(20, offers);
        run("give emerald 1", "map", ICON);
        // Six wheel steps bring the eleventh offer into the row BUY clicks; only that offer sells
        // 1 diamond, where the others sell 5.
        for (int i = 0; i < 6; i++) run("scroll 480 300 -1");
        run("show", BUY);
        assertEquals(1, held("minecraft:diamond"));
    }

    @Test
    void repeatedItemsAreGroupedAndMultiplied() {
        // Diamonds 2 + 3 group to 5 and emeralds 1 + 1 to 2, with the empty entry skipped; PLUS
        // doubles both, so 10 diamonds cost all 4 emeralds.
        shopSellingDiamonds(20, offer(List.of(trade("minecraft:diamond", 2), trade("minecraft:diamond", 3)),
                List.of(trade("minecraft:emerald", 1), new TradeItem(ItemStack.EMPTY, 1), trade("minecraft:emerald", 1))));
        run("give emerald 4", "map", ICON, PLUS, BUY);
        assertEquals(10, held("minecraft:diamond"));
        assertEquals(0, held("minecraft:emerald"));
        assertEquals(4, storage().getStackInSlot(1).getCount());
    }

    @Test
    void whatDoesNotFitIsDroppedBesideTheMachineAndThePlayer() {
        shopSellingDiamonds(5, offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1))));
        // Storage slots 1 to 53 hold stone, and the player's 36 slots hold 35 stone stacks plus
        // the emeralds. The payment therefore drops at the machine and the diamond at the player.
        for (int i = 1; i < 54; i++) storage().setStackInSlot(i, new ItemStack(item("minecraft:stone"), 64));
        run("give stone " + 35 * 64, "give emerald 2", "map", ICON);
        String bought = run(BUY);
        assertTrue(bought.contains("dropped minecraft:emerald at 2.5 65.0 3.5"), bought);
        assertTrue(bought.contains("dropped minecraft:diamond at 0.0 64.0 0.0"), bought);
        assertEquals(1, held("minecraft:emerald"));
    }

    @Test
    void onlyAnOpaqueIconPixelOpensThePanel() {
        shopSellingDiamonds(0, offer(List.of(trade("minecraft:diamond", 1)), List.of(trade("minecraft:emerald", 1))));
        run("map");
        assertTrue(run("click 316 182").contains("not taken"));
        assertFalse(run("show").contains("\"Shop\""));
        assertTrue(run(ICON, "show").contains("\"Shop\""));
    }
}
