// Stand-in for Minecraft 1.20.1 with Forge (the game host): loads the mod as Forge does, then holds a
// server level and its client copy, a player on each side, and ticks them.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

import sviluppatore.ic2.core.item.tool.Wrench;

public final class Game {
    /**
     * Kept across start calls, so several starts in one JVM don't register a class twice on the
     * global Forge bus; the game loads mods only once.
     */
    private static final Set<Class<?>> FORGE_BUS_SUBSCRIBERS = new HashSet<>();

    public final IEventBus modBus;
    public final ServerLevel level = new ServerLevel();
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    public final Player clientPlayer = new Player(clientLevel);
    public final Minecraft minecraft = new Minecraft();

    private Game(IEventBus modBus) {
        this.modBus = modBus;
        level.client = clientLevel;
        player.m_6034_(0.5, 64, 0.5);
        clientPlayer.m_6034_(0.5, 64, 0.5);
        minecraft.f_91073_ = clientLevel;
        minecraft.player = clientPlayer;
        minecraft.f_91072_ = new MultiPlayerGameMode(player);
    }

    /**
     * Starts the game with the given config folder: constructs each @Mod class with a new mod bus,
     * registers the event bus subscribers, fires registration, setup and client events, loads tags,
     * block loot tables and recipes (and syncs the recipes to the client level) and fills the
     * creative tabs.
     */
    public static Game start(Path configDir) {
        FMLPaths.CONFIGDIR.set(configDir);
        Items.f_41852_.m_5456_();
        BuiltInRegistries.f_257033_.register(new ResourceLocation("ic2", "wrench"), Wrench.WRENCH);
        IEventBus modBus = IEventBus.create();
        new FMLJavaModLoadingContext(modBus);
        try {
            for (Class<?> type : Scan.annotated(Mod.class)) {
                type.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to construct the mod", exception);
        }
        for (Class<?> type : Scan.annotated(Mod.EventBusSubscriber.class)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                modBus.register(type);
            } else if (FORGE_BUS_SUBSCRIBERS.add(type)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ORDER) {
            modBus.post(new RegisterEvent(registry));
        }
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runQueuedWork();
        Game game = new Game(modBus);
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runQueuedWork();
        game.minecraft.startClient(modBus);
        loadTags();
        loadLootTables();
        game.loadRecipes();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().values()) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        }
        return game;
    }

    private static JsonObject readJson(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * The id a data file stands for: data/ns/recipes/a/b.json is ns:a/b.
     */
    private static ResourceLocation dataId(Path file, String folder) {
        String[] parts = Scan.relative(file).split("/", 3);
        return new ResourceLocation(parts[1], parts[2].substring(folder.length() + 1).replaceAll("\\.json$", ""));
    }

    private static void loadTags() {
        // Only item tags are read, and each value is taken as a plain id; the game also reads
        // other registries' tags and values that name tags.
        for (Path file : Scan.resources(path -> path.matches("data/[^/]+/tags/items/.+\\.json"))) {
            List<ResourceLocation> values = new ArrayList<>();
            for (JsonElement value : readJson(file).getAsJsonArray("values")) {
                values.add(new ResourceLocation(value.getAsString()));
            }
            BuiltInRegistries.f_257033_.bindTag(dataId(file, "tags/items"), values);
        }
    }

    /**
     * Block loot tables: each pool's item entries, once per roll. Only the fields the mod's tables
     * use are read.
     */
    private static void loadLootTables() {
        Block.LOOT_TABLES.clear();
        for (Path file : Scan.resources(path -> path.matches("data/[^/]+/loot_tables/blocks/.+\\.json"))) {
            List<ResourceLocation> drops = new ArrayList<>();
            for (JsonElement pool : readJson(file).getAsJsonArray("pools")) {
                // rolls must be a plain integer here, and conditions and functions are ignored;
                // the game's loot tables allow number providers and apply both.
                for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        if (entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")) {
                            drops.add(new ResourceLocation(entry.getAsJsonObject().get("name").getAsString()));
                        }
                    }
                }
            }
            Block.LOOT_TABLES.put(dataId(file, "loot_tables/blocks"), drops);
        }
    }

    /**
     * Reads each recipe file through the serializer its type names, then sends every recipe to the
     * client level through the serializer's network form, as the game's recipe sync does.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadRecipes() {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (Path file : Scan.resources(path -> path.matches("data/[^/]+/recipes/.+\\.json"))) {
            ResourceLocation id = dataId(file, "recipes");
            JsonObject json = readJson(file);
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(new ResourceLocation(json.get("type").getAsString()));
            if (serializer != null) recipes.add(serializer.m_6729_(id, json));
        }
        level.m_7465_().m_44024_(recipes);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(recipes.size());
        for (Recipe recipe : recipes) {
            buffer.m_130085_(BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.m_7707_()));
            buffer.m_130085_(recipe.m_6423_());
            ((RecipeSerializer) recipe.m_7707_()).m_6178_(buffer, recipe);
        }
        List<Recipe<?>> synced = new ArrayList<>();
        for (int i = buffer.m_130242_(); i > 0; i--) {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(buffer.m_130281_());
            synced.add(serializer.m_8005_(buffer.m_130281_(), buffer));
        }
        clientLevel.m_7465_().m_44024_(synced);
    }

    /**
     * One game tick: the server level, the client level, the player, then the open menu's
     * broadcast to the client.
     */
    public void tick() {
        // All four steps run in turn on one thread, whereas the game runs its server and client on
        // separate threads.
        level.tick();
        clientLevel.tick();
        player.tick();
        player.f_36096_.m_38946_();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }
}
