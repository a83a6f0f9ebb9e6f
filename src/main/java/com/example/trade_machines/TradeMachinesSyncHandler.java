/*
 * Client-side receiver for the station sync payload. One shared instance stores the received list
 * through ClientTradeMachineData.
 */
package com.example.trade_machines;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class TradeMachinesSyncHandler {
    private static final TradeMachinesSyncHandler INSTANCE = new TradeMachinesSyncHandler();
    
    public static TradeMachinesSyncHandler getInstance() {
        return INSTANCE;
    }
    
    public void handleData(TradeMachinesSyncPayload payload, IPayloadContext context) {
        // enqueueWork moves the update off the network thread onto the main client thread.
        context.enqueueWork(() -> {
            ClientTradeMachineData.setStations(payload.stations());
        });
    }
}
