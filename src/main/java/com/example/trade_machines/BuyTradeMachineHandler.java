/*
 * Runs a purchase request on the server. It checks the station position and trade index sent by
 * the client, then checks that the player can pay and the machine can supply the goods. Only then
 * does it move items both ways and reply with a result message. handleData does all the work
 * inside one enqueued task, and four private helpers count and remove matching stacks in the
 * player's inventory and in the machine's item handler. Trade definitions come from
 * TradeMachineData, while the goods and the payment live in the block entity's inventory at the
 * same position.
 */
package com.example.trade_machines;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BuyTradeMachineHandler {
    /**
     * Single shared instance; the handler keeps no other fields, so one object serves every
     * request.
     */
    private static final BuyTradeMachineHandler INSTANCE = new BuyTradeMachineHandler();

    public static BuyTradeMachineHandler getInstance() {
        return INSTANCE;
    }

    /**
     * enqueueWork defers the body to the server's main thread, so world and inventory access
     * happen there rather than on the network thread. If the sender is not a ServerPlayer, the
     * task does nothing and sends no reply.
     */
    public void handleData(BuyTradeMachinePayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                BlockPos pos = data.pos();
                int tradeIndex = data.tradeIndex();
                int multiplier = data.multiplier();
                // Zero or negative multipliers fall back to one, so a request with multiplier -3
                // buys the trade once.
                if (multiplier <= 0) multiplier = 1;

                // بارگذاری چانک برای اطمینان از دسترسی به بلاک
                // Only a known station's chunk is loaded, so no other chunk is loaded or generated
                if (TradeMachineData.get(level).getStations().stream().anyMatch(element -> element.getPos().equals(pos)))
                    level.getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true);
                // The lookup relies on the chunk loaded above, where pos.getX() >> 4 turns block
                // coordinates into chunk coordinates: x = 35 gives chunk 2 and x = -1 gives chunk
                // -1. If pos holds no trade machine block entity, the player gets
                // station_not_found.
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof TradeMachineBlockEntity tsbe) {
                    TradeMachineData stationData = TradeMachineData.get(player.serverLevel());
                    List<TradeOffer> trades = null;

                    // Finds the saved trade list for this exact position. trades stays null when
                    // no station is registered there, which leads to invalid_trade.
                    for (TradeMachineElement element : stationData.getStations()) {
                        if (element.getPos().equals(pos)) {
                            trades = element.getTrades();
                            break;
                        }
                    }

                    // Rejects indexes outside 0..size-1, so index 5 on a station with three trades
                    // gets invalid_trade and nothing moves.
                    if (trades != null && tradeIndex >= 0 && tradeIndex < trades.size()) {
                        TradeOffer offer = trades.get(tradeIndex);
                        // Both lists are already scaled by the multiplier, so every later check
                        // and transfer uses these amounts directly.
                        List<TradeItem> groupedPrices = offer.getGroupedPriceItems(multiplier);
                        List<TradeItem> groupedSells = offer.getGroupedSellItems(multiplier);

                        // ۱. چک کردن وجود آیتم‌های پرداختی در کیف بازیکن
                        for (TradeItem price : groupedPrices) {
                            // A single shortfall ends the request before anything has been
                            // removed.
                            int playerHasPrice = countItemsInInventory(player.getInventory(), price.item());
                            if (playerHasPrice < price.amount()) {
                                sendResult(player, false, "trade_machines.error.not_enough_funds");
                                return;
                            }
                        }

                        // ۲. چک کردن موجودی کالاهای فروشی در دستگاه
                        for (TradeItem sell : groupedSells) {
                            // Both check loops finish before the first removal below, so a failed
                            // check on either side leaves the player and the machine untouched.
                            int stationHasSell = countItemsInHandler(tsbe.inventory, sell.item());
                            if (stationHasSell < sell.amount()) {
                                sendResult(player, false, "trade_machines.error.out_of_stock");
                                return;
                            }
                        }

                        // ۳. پردازش تبادل آیتم‌ها
                        // حذف ارز خرید از کیف بازیکن
                        for (TradeItem price : groupedPrices) {
                            // Removal starts only after both check loops have passed.
                            extractItemsFromInventory(player.getInventory(), price.item(), price.amount());
                        }

                        // حذف کالای فروشی از دستگاه
                        for (TradeItem sell : groupedSells) {
                            extractItemsFromHandler(tsbe.inventory, sell.item(), sell.amount());
                        }

                        // دادن ارز پرداختی به دستگاه
                        for (TradeItem price : groupedPrices) {
                            int amount = price.amount();
                            int maxStackSize = price.item().getMaxStackSize();
                            while (amount > 0) {
                                // Payment goes in as chunks no larger than the item's max stack
                                // size, so 130 items with a max of 64 are inserted as 64, 64 and
                                // 2.
                                int toAdd = Math.min(amount, maxStackSize);
                                ItemStack stackToAdd = price.item().copy();
                                stackToAdd.setCount(toAdd);
                                
                                // استفاده از insertItemStacked جهت ادغام بسته‌ها
                                ItemStack remainingPrice = net.neoforged.neoforge.items.ItemHandlerHelper.insertItemStacked(tsbe.inventory, stackToAdd, false);
                                
                                // اگر جای کافی نبود، بقیه را به صورت آیتم اسپاون شده در کنار دستگاه بریز
                                if (!remainingPrice.isEmpty()) {
                                    // Whatever insertItemStacked could not place is dropped as an
                                    // item entity centred on top of the machine block, so the
                                    // payment still leaves the player when the machine is full.
                                    net.minecraft.world.entity.item.ItemEntity itemEntity = new net.minecraft.world.entity.item.ItemEntity(
                                            level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, remainingPrice);
                                    level.addFreshEntity(itemEntity);
                                }
                                amount -= toAdd;
                            }
                        }

                        // دادن کالای فروشی به بازیکن
                        for (TradeItem sell : groupedSells) {
                            int amount = sell.amount();
                            int maxStackSize = sell.item().getMaxStackSize();
                            while (amount > 0) {
                                int toAdd = Math.min(amount, maxStackSize);
                                ItemStack stackToAdd = sell.item().copy();
                                stackToAdd.setCount(toAdd);
                                // Inventory.add returns false when the stack did not fit
                                // completely; what is left of stackToAdd is then dropped at the
                                // player's position.
                                if (!player.getInventory().add(stackToAdd)) {
                                    // اگر جا نبود، اسپاون در کنار بازیکن
                                    net.minecraft.world.entity.item.ItemEntity itemEntity = new net.minecraft.world.entity.item.ItemEntity(
                                            level, player.getX(), player.getY(), player.getZ(), stackToAdd);
                                    level.addFreshEntity(itemEntity);
                                }
                                amount -= toAdd;
                            }
                        }

                        // ارسال پیغام موفقیت
                        sendResult(player, true, "trade_machines.success.purchased");
                    } else {
                        sendResult(player, false, "trade_machines.error.invalid_trade");
                    }
                } else {
                    sendResult(player, false, "trade_machines.error.station_not_found");
                }
            }
        });
    }

    /**
     * Sends the outcome to this player only. The translation key is turned into a plain string
     * with getString before sending, so the client receives text rather than the key.
     */
    private void sendResult(ServerPlayer player, boolean success, String translationKey) {
        PacketDistributor.sendToPlayer(
                player,
                new TradeMachineBuyResultPayload(success, Component.translatable(translationKey).getString())
        );
    }

    /**
     * Sums the counts of every slot whose item and components match target. target's own count is
     * never compared, so a one-item template matches stacks of any size.
     */
    private int countItemsInInventory(net.minecraft.world.entity.player.Inventory inv, ItemStack target) {
        int count = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (ItemStack.isSameItemSameComponents(stack, target)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Removes up to amount matching items, emptying slots in index order and stopping once the
     * amount is reached. If fewer exist, it removes all that it finds.
     */
    private void extractItemsFromInventory(net.minecraft.world.entity.player.Inventory inv, ItemStack target, int amount) {
        int remaining = amount;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (ItemStack.isSameItemSameComponents(stack, target)) {
                // Takes either the whole slot or just what is still needed: with 10 remaining and
                // a slot of 64, it takes 10 and the loop ends.
                int toTake = Math.min(stack.getCount(), remaining);
                inv.removeItem(i, toTake);
                remaining -= toTake;
                if (remaining <= 0) break;
            }
        }
    }

    /**
     * Same counting as countItemsInInventory, but over the machine's item handler.
     */
    private int countItemsInHandler(net.neoforged.neoforge.items.ItemStackHandler handler, ItemStack target) {
        int count = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, target)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * extractItem is called with simulate set to false, so each call really removes items from the
     * machine, in slot order.
     */
    private void extractItemsFromHandler(net.neoforged.neoforge.items.ItemStackHandler handler, ItemStack target, int amount) {
        int remaining = amount;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(stack, target)) {
                int toTake = Math.min(stack.getCount(), remaining);
                handler.extractItem(i, toTake, false);
                remaining -= toTake;
                if (remaining <= 0) break;
            }
        }
    }
}
