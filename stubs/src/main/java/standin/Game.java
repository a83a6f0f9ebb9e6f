// Stand-in host: does what the game and the mod loader do for the mod, then plays one player's commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Game {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };
    /** What loading the mod registered, one line a thing; the game loads once a JVM. */
    private static final List<String> LOADED = new ArrayList<>();
    private static String modId;

    private final PrintStream out;
    private final Minecraft minecraft = new Minecraft(WIDTH, HEIGHT);
    public final MinecraftServer server = new MinecraftServer(REGISTRIES);
    public final ServerPlayer player = new ServerPlayer(server.overworld(), 0, 64, 0);
    private int mouseX;
    private int mouseY;

    public Game(PrintStream out) throws Exception {
        this.out = out;
        load();
        LOADED.forEach(out::println);
        minecraft.player = player;
        server.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        report(null);
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) game.run(line);
    }

    /** Steps 1 to 3 of loading: the mod and its subscribers, the registries and events, a few vanilla items. */
    private static synchronized void load() throws Exception {
        if (!LOADED.isEmpty()) return;
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> classes = scanClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            modId = mod.value();
            // getConstructor finds only a public constructor taking an IEventBus then a
            // ModContainer; FML also accepts other parameter lists, so any other @Mod constructor
            // fails here with NoSuchMethodException.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        }
        if (modId == null) throw new IllegalStateException("no @Mod class found");
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The host plays the client: a subscriber is registered when its dist list includes
            // CLIENT, and its modid is never read.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        Component.loadLanguage("minecraft");
        Component.loadLanguage(modId);
        // The game's own items, air first, are registered before any mod's.
        BuiltInRegistries.ITEM.getKey(Items.AIR);
        for (String name : List.of("diamond", "emerald", "iron_ingot", "gold_ingot", "stone", "oak_log", "bread")) {
            BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals(modId)) LOADED.add(registry.key().location().getPath() + " " + id + describe(registry.get(id)));
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTERED.forEach((id, registration) ->
                LOADED.add("payload " + id + (registration.toServer() ? " to the server" : " to the client")));
        modBus.post(new RegisterMenuScreensEvent());
        MenuScreens.SCREENS.keySet().forEach(type -> LOADED.add("screen bound to menu " + BuiltInRegistries.MENU.getKey(type)));
    }

    private static String describe(Object entry) {
        if (!(entry instanceof CreativeModeTab tab)) return "";
        return " \"" + tab.getDisplayName().getString() + "\" icon " + id(tab.getIconItem()) + " lists "
                + tab.getDisplayItems().stream().map(Game::id).collect(Collectors.joining(", "));
    }

    /** The classes beside this one, as the loader scans the mod's files for its annotations. */
    private static List<Class<?>> scanClasses() throws Exception {
        Path root = Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Runs one command line and prints what it did. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Screen before = minecraft.screen;
        try {
            switch (words[0]) {
                case "" -> { }
                case "give" -> give(item(arg(words, 1, "an item")), number(words, 2));
                case "place" -> place(pos(words));
                case "break" -> breakBlock(pos(words));
                case "use" -> use(pos(words));
                case "map" -> minecraft.setScreen(new MapScreen());
                case "click", "shiftclick" -> atMouse(words, words[0].equals("shiftclick"),
                        screen -> screen.mouseClicked(mouseX, mouseY, words.length > 3 ? number(words, 3) : 0));
                case "scroll" -> atMouse(words, words.length > 4 && words[4].equals("shift"),
                        screen -> screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(arg(words, 3, "a delta"))));
                case "type" -> line.trim().substring(4).trim().chars().forEach(c -> screen().charTyped((char) c, 0));
                case "key" -> out.println("key " + words[1] + (screen().keyPressed(number(words, 1), 0, 0) ? " taken" : " not taken"));
                case "show" -> show();
                case "inv" -> inventory();
                case "join" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                case "restart" -> restart();
                default -> out.println("unknown command: " + words[0]);
            }
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            out.println("bad line \"" + line.trim() + "\": " + e.getMessage());
        }
        report(before);
    }

    private static String arg(String[] words, int index, String what) {
        if (index >= words.length) throw new IllegalArgumentException("missing " + what);
        return words[index];
    }

    private static int number(String[] words, int index) {
        String word = arg(words, index, "a number");
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + word);
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(number(words, 1), number(words, 2), number(words, 3));
    }

    private static Item item(String name) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(name));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("unknown item " + name);
        return item;
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getCount() > 1 ? " x" + stack.getCount() : "");
    }

    private Screen screen() {
        if (minecraft.screen == null) throw new IllegalStateException("no screen is open");
        return minecraft.screen;
    }

    private void give(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.getInventory().add(stack);
        out.println("gave " + BuiltInRegistries.ITEM.getKey(item) + " x" + (count - stack.getCount())
                + (stack.isEmpty() ? "" : ", no room for " + stack.getCount()));
    }

    /** The player places the mod's block: the level sets it (block entity, onPlace), then setPlacedBy. */
    private void place(BlockPos pos) {
        ServerLevel level = server.overworld();
        if (level.getBlockState(pos).getBlock() != net.minecraft.world.level.block.Blocks.AIR) throw new IllegalStateException("a block is already at " + pos);
        // The first block in the mod's namespace is placed whatever the player holds, and nothing
        // is taken from the inventory.
        ResourceLocation id = BuiltInRegistries.BLOCK.keySet().stream().filter(k -> k.getNamespace().equals(modId)).findFirst().orElseThrow();
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        // The state goes straight into the level with flags 3; the game's item-use path, with
        // getStateForPlacement and the held stack, is skipped.
        level.setBlock(pos, state, 3);
        block.setPlacedBy(level, pos, state, player, new ItemStack(BuiltInRegistries.ITEM.get(id)));
        out.println("placed " + id + " at " + pos);
    }

    private void breakBlock(BlockPos pos) {
        ServerLevel level = server.overworld();
        Block block = level.getBlockState(pos).getBlock();
        if (block == net.minecraft.world.level.block.Blocks.AIR) throw new IllegalStateException("no block at " + pos);
        level.removeBlock(pos, false);
        out.println("broke " + BuiltInRegistries.BLOCK.getKey(block) + " at " + pos);
    }

    private void use(BlockPos pos) {
        BlockState state = server.overworld().getBlockState(pos);
        if (state.getBlock() == net.minecraft.world.level.block.Blocks.AIR) throw new IllegalStateException("no block at " + pos);
        out.println("used " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos + ": "
                + state.useWithoutItem(server.overworld(), player, new BlockHitResult(pos)));
    }

    /** Moves the mouse to the line's X Y and runs the action there, Shift held or not. */
    private void atMouse(String[] words, boolean shift, Predicate<Screen> action) {
        Screen screen = screen();
        mouseX = number(words, 1);
        mouseY = number(words, 2);
        Screen.setShiftDown(shift);
        try {
            out.println(String.join(" ", words) + (action.test(screen) ? "" : ": not taken"));
        } finally {
            Screen.setShiftDown(false);
        }
    }

    private void show() {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        screen().render(graphics, mouseX, mouseY, 0);
        out.println(minecraft.screen.getClass().getSimpleName() + " shows:");
        graphics.drawn.forEach(line -> out.println("  " + line));
    }

    private void inventory() {
        boolean empty = true;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                out.println("slot " + i + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
                empty = false;
            }
        }
        if (empty) out.println("the inventory is empty");
    }

    /** Saves saved data and block entities to their tags and loads them back; the player then joins again. */
    private void restart() {
        if (minecraft.screen != null) minecraft.screen.onClose();
        ServerLevel level = server.overworld();
        level.getDataStorage().save();
        level.getDataStorage().unload();
        // Only saved data and block entities go through tags; the player, its inventory and the
        // level's blocks stay as they were in memory.
        List<BlockEntity> blockEntities = new ArrayList<>(level.blockEntities());
        for (BlockEntity saved : blockEntities) {
            BlockEntity loaded = saved.getType().create(saved.getBlockPos(), saved.getBlockState());
            loaded.loadWithComponents(saved.saveWithoutMetadata(REGISTRIES), REGISTRIES);
            level.setBlockEntity(loaded);
        }
        out.println("restarted: saved data and " + blockEntities.size() + " block entities saved and loaded back");
        // The same player logs in again with no logged-out event first.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** After each command: menus no longer valid are closed, then what was sent, dropped, opened or closed is printed. */
    private void report(Screen before) {
        AbstractContainerMenu menu = player.containerMenu;
        // Menus are checked once after each command; the game checks stillValid on every server
        // tick.
        if (menu != null && !menu.stillValid(player)) {
            out.println("the open menu is no longer valid");
            player.closeContainer();
            minecraft.setScreen(null);
        }
        PacketDistributor.LOG.forEach(line -> out.println("network: " + line));
        PacketDistributor.LOG.clear();
        for (Entity entity : server.overworld().entities) {
            if (entity instanceof ItemEntity item) {
                out.println("dropped " + id(item.getItem()) + " at " + entity.getX() + " " + entity.getY() + " " + entity.getZ());
            }
        }
        // Entities are dropped from the level once printed, so a dropped item shows for one
        // command only; in the game it stays until picked up or despawned.
        server.overworld().entities.clear();
        if (minecraft.screen != before) {
            out.println(minecraft.screen == null ? "screen closed" : "screen open: " + minecraft.screen.getClass().getSimpleName() + " " + WIDTH + "x" + HEIGHT);
        }
    }
}
