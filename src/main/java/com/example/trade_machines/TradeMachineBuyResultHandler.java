/*
 * Client-side receiver for purchase results; it passes the success flag and message to
 * TradeMachineElementRenderer on the main thread.
 */
package com.example.trade_machines;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class TradeMachineBuyResultHandler {
    private static final TradeMachineBuyResultHandler INSTANCE = new TradeMachineBuyResultHandler();

    public static TradeMachineBuyResultHandler getInstance() {
        return INSTANCE;
    }

    public void handleData(TradeMachineBuyResultPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            TradeMachineElementRenderer.setPurchaseResult(data.success(), data.message());
        });
    }
}
