/*
 * Holds the client's copy of the station list in a static field shared by every caller.
 */
package com.example.trade_machines;

import java.util.ArrayList;
import java.util.List;

public class ClientTradeMachineData {
    private static List<TradeMachineElement> stations = new ArrayList<>();

    /**
     * A non-null list is copied; null clears the current list instead of replacing it.
     */
    public static void setStations(List<TradeMachineElement> newStations) {
        if (newStations != null) {
            stations = new ArrayList<>(newStations);
        } else {
            stations.clear();
        }
    }

    public static List<TradeMachineElement> getStations() {
        return stations;
    }
}
