/*
 * Applies a client's edited trade list to a saved station on the server, then pushes the whole
 * updated station list to every connected player.
 */
package com.example.trade_machines;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// هندلر ذخیره‌سازی تنظیمات معاملات دستگاه
public class SaveTradeMachineHandler {
    private static final SaveTradeMachineHandler INSTANCE = new SaveTradeMachineHandler();

    public static SaveTradeMachineHandler getInstance() {
        return INSTANCE;
    }

    // پردازش ذخیره در سمت سرور
    public void handleData(SaveTradeMachinePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Level level = context.player().level();
            // The change applies only when TradeMachineMenu.inReach accepts the sender and the
            // position; otherwise the request is dropped with no reply.
            if (level instanceof ServerLevel serverLevel && TradeMachineMenu.inReach(context.player(), payload.pos())) {
                TradeMachineData data = TradeMachineData.get(serverLevel);
                // Does nothing for a position that is not a registered station, but the broadcast
                // below is still sent.
                data.updateStationTrades(payload.pos(), payload.trades());
                
                // پخش تغییرات دستگاه برای کاربران
                net.neoforged.neoforge.network.PacketDistributor.sendToAllPlayers(
                        new TradeMachinesSyncPayload(data.getStations())
                );
            }
        });
    }
}
