package com.example.trade_machines;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Game;

/**
 * A fresh host for each test, driven by its commands. Screen points below are for the 640x360
 * host screen: the editor's left edge is at 95 and its top at 60.
 */
abstract class HostSession {
    /**
     * This must match the coordinates in PLACE and USE.
     */
    static final BlockPos POS = new BlockPos(2, 64, 3);
    static final String PLACE = "place 2 64 3";
    static final String USE = "use 2 64 3";
    /** Picker cells in registry order: diamond, emerald, iron_ingot, gold_ingot, stone, oak_log, bread. */
    static final String DIAMOND = "click 232 144";
    static final String EMERALD = "click 252 144";
    static final String GOLD = "click 292 144";
    static final String SELL_SLOT = "click 111 92";
    static final String PRICE_SLOT = "click 111 154";
    static final String SELL_AMOUNT = "click 140 127";
    static final String CREATE = "click 120 210";
    /** Builds one offer of 1 diamond for 1 emerald in the editor. */
    static final String[] DIAMOND_FOR_EMERALD = {SELL_SLOT, DIAMOND, PRICE_SLOT, EMERALD, CREATE};
    /** Moves the first hotbar stack into the first storage slot. */
    static final String[] STOCK = {"click 372 259", "click 372 79"};

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Game game;

    @BeforeEach
    void startHost() throws Exception {
        // The host prints into this buffer, and run hands it back.
        game = new Game(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** The client quits: its open screen is closed, as quitting closes it. */
    @AfterEach
    void quit() {
        // setScreen calls removed() on the open screen, so the editor closes as it does when the
        // game quits.
        Minecraft.getInstance().setScreen(null);
    }

    /** Runs host commands and returns what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) game.run(line);
        String text = printed.toString(StandardCharsets.UTF_8);
        // The buffer is cleared so that the next run returns only new output.
        printed.reset();
        return text;
    }

    TradeMachineData data() {
        return TradeMachineData.get(game.server.overworld());
    }

    ItemStackHandler storage() {
        return ((TradeMachineBlockEntity) game.server.overworld().getBlockEntity(POS)).inventory;
    }

    List<TradeOffer> offers() {
        // Station 0 is used because the tests place one machine at a time.
        return data().getStations().get(0).getTrades();
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    static TradeItem trade(String id, int amount) {
        return new TradeItem(new ItemStack(item(id)), amount);
    }

    static String id(TradeItem item) {
        return BuiltInRegistries.ITEM.getKey(item.item().getItem()).toString();
    }

    int held(String id) {
        int count = 0;
        // This counts the 36 hotbar and main slots only.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = game.player.getInventory().getItem(i);
            if (stack.getItem() == item(id)) count += stack.getCount();
        }
        return count;
    }

    /** Sends the machine's offer list as the editor does when it closes. */
    static void saveOffers(TradeOffer... offers) {
        PacketDistributor.sendToServer(new SaveTradeMachinePayload(POS, List.of(offers)));
    }

    /** A private field of the open editor screen. */
    static Object editor(String name) throws ReflectiveOperationException {
        Field field = TradeMachineScreen.class.getDeclaredField(name);
        // The screen's fields are private.
        field.setAccessible(true);
        return field.get(Minecraft.getInstance().screen);
    }
}
