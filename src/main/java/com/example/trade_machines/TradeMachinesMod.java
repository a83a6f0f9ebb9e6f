/*
 * Sets up the mod's content and networking. Deferred registers hold the trade machine block, its
 * block item, its block entity type, its menu type and a creative tab, and the constructor
 * attaches all of them to the mod event bus so they are filled during registration. The
 * constructor also adds two listeners: one declares four custom payloads (two sent to clients, two
 * sent to the server), and one sends the saved station list to each server player when they log
 * in. The static suppliers are read through get() only after registration has run.
 */
package com.example.trade_machines;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(TradeMachinesMod.MODID)
public class TradeMachinesMod {
    /**
     * Namespace used by every register below, by the payload registrar and by the creative tab's
     * translation key.
     */
    public static final String MODID = "trade_machines";
    public static final Logger LOGGER = LogUtils.getLogger();

    // Block и Item регистры предоставляют методы для простой регистрации блоков и предметов
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    
    // Регистр для Block Entity
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = 
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);
    
    // Регистр для Menu
    public static final DeferredRegister<MenuType<?>> MENUS = 
            DeferredRegister.create(BuiltInRegistries.MENU, MODID);
    
    // Создание нового блока. Метод регистрации вернет объект DeferredBlock<Block>,
    // который будет содержать только наш TradeMachineBlock и позволит получить к нему доступ через TRADE_MACHINE_BLOCK.get()
    public static final DeferredBlock<Block> TRADE_MACHINE_BLOCK = BLOCKS.register("trade_machine", 
            () -> new TradeMachineBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    
    // Создание предмета блока для нашего блока.
    // Это обычный BlockItem, который содержит наш блок.
    public static final DeferredItem<BlockItem> TRADE_MACHINE_ITEM = ITEMS.registerSimpleBlockItem("trade_machine", TRADE_MACHINE_BLOCK);
    
    // Регистрация Block Entity
    public static final Supplier<BlockEntityType<TradeMachineBlockEntity>> TRADE_MACHINE_BE =
            BLOCK_ENTITIES.register("trade_machine", () -> 
                    BlockEntityType.Builder.of(TradeMachineBlockEntity::new, TRADE_MACHINE_BLOCK.get()).build(null));
    
    // Регистрация Menu
    public static final Supplier<MenuType<TradeMachineMenu>> TRADE_MACHINE_MENU =
            MENUS.register("trade_machine_menu", () -> 
                    IMenuTypeExtension.create((windowId, inv, data) -> 
                            new TradeMachineMenu(windowId, inv, data.readBlockPos())));
    
    /**
     * Register for creative tabs. The tab's icon and contents are lambdas, so
     * TRADE_MACHINE_ITEM.get() is called only when the tab is built or shown, after the item is
     * registered. Calling it while the class is loading would find the deferred entry still
     * unbound.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    
    // Создаем вкладку для наших блоков и предметов с иконкой торгового автомата.
    public static final Supplier<CreativeModeTab> TRADE_MACHINES_TAB = CREATIVE_MODE_TABS.register("trade_machines_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + MODID + "_tab"))
            .icon(() -> TRADE_MACHINE_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // This tab lists only the trade machine item, so any new item shows up here only
                // if it is also accepted in this lambda.
                output.accept(TRADE_MACHINE_ITEM.get());
            }).build());

    // Конструктор мода, получает IEventBus и ModContainer, чтобы можно было зарегистрироваться.
    public TradeMachinesMod(IEventBus modEventBus, ModContainer modContainer) {
        // Регистрируем DeferredRegister на шине событий, чтобы блоки и предметы зарегистрировались.
        BLOCKS.register(modEventBus);
        // Any register left out of these calls never reaches the game registry, and its suppliers
        // would have nothing to return.
        ITEMS.register(modEventBus);
        // The block entity factory resolves TRADE_MACHINE_BLOCK.get() inside its lambda, which
        // runs during registration rather than at class load.
        BLOCK_ENTITIES.register(modEventBus);
        // The menu factory reads a BlockPos from the extra data sent when the menu opens, so the
        // code that opens it must write that position into the buffer.
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register the payload handlers
        modEventBus.addListener(this::registerPayloads);
        
        // Register server event listeners
        NeoForge.EVENT_BUS.addListener(this::onPlayerJoin);
    }

    /**
     * Runs on the mod bus when payload handlers are registered. Client and server must declare the
     * same payload types with matching codecs. playToClient handlers run on the client and
     * playToServer handlers on the server.
     */
    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(MODID);
        // This is the station list sync sent by onPlayerJoin; its handler replaces the client's
        // cached list.
        registrar.playToClient(
                TradeMachinesSyncPayload.TYPE,
                TradeMachinesSyncPayload.STREAM_CODEC,
                TradeMachinesSyncHandler.getInstance()::handleData
        );
        
        // Server-bound payload
        registrar.playToServer(
                SaveTradeMachinePayload.TYPE,
                SaveTradeMachinePayload.STREAM_CODEC,
                SaveTradeMachineHandler.getInstance()::handleData
        );
        
        // Server-bound buy payload
        registrar.playToServer(
                BuyTradeMachinePayload.TYPE,
                BuyTradeMachinePayload.STREAM_CODEC,
                BuyTradeMachineHandler.getInstance()::handleData
        );
        
        // Client-bound buy result payload
        registrar.playToClient(
                TradeMachineBuyResultPayload.TYPE,
                TradeMachineBuyResultPayload.STREAM_CODEC,
                TradeMachineBuyResultHandler.getInstance()::handleData
        );
    }

    /**
     * Game-bus listener for player log-in.
     */
    private void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // The ServerPlayer check keeps this on the logical server, where TradeMachineData is read.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            TradeMachineData data = TradeMachineData.get(serverPlayer.serverLevel());
            // Stations are read for the player's current server level and sent only to that
            // player, so each client starts with the full list on joining.
            PacketDistributor.sendToPlayer(serverPlayer, 
                    new TradeMachinesSyncPayload(data.getStations()));
        }
    }
}
