/*
 * Supplies map trade machine elements straight from client-side station data.
 */
package com.example.trade_machines;

import java.util.List;

public class TradeMachineMapElementProvider {

    public static List<TradeMachineElement> getElements() {
        return ClientTradeMachineData.getStations();
    }
}
