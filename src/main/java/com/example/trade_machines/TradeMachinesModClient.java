/*
 * Client-only registration that binds the trade machine menu type to its screen, so opening that
 * menu shows a TradeMachineScreen.
 */
package com.example.trade_machines;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

// Этот класс автоматически регистрируется в шине мода, только на клиенте (Dist.CLIENT).
@EventBusSubscriber(modid = TradeMachinesMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class TradeMachinesModClient {
    
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu type is read with get() here, after registration; each opened menu gets a new
        // screen instance.
        event.register(TradeMachinesMod.TRADE_MACHINE_MENU.get(), 
                (menu, inventory, title) -> new TradeMachineScreen(menu, inventory, title));
    }
}
