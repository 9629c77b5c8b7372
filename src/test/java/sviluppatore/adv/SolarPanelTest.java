/*
 * Tests the solar panel block entities by starting the game host, placing a panel at POS, ticking
 * the world and checking the panel's energy buffer, charge slots, menu and screen. The panel reads
 * the sky when it is placed or loaded, and again on tick 129: 128 ticks after the first tick. Each
 * sample sets a generation state that decides between the day rate, the night rate and no output.
 * Each test gets its own empty config folder. place starts the game only when none is running, so
 * a test can first write asp.json or change the level. The later tests cover the storage cap,
 * charging helmets, pushing energy to neighbours, reload and breaking, the menu, and config
 * handling.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import host.Game;
import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.client.SolarPanelScreen;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.block.EnergyBE;
import sviluppatore.ic2.core.energy.ItemEnergy;

class SolarPanelTest {
    /**
     * Every test places its panel here, and the neighbour test puts blocks one step west and east
     * of it.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * JUnit gives each test an empty folder, so the mod sees only the asp.json that the test
     * itself writes.
     */
    @TempDir
    Path config;
    /**
     * Null until start runs, so the first place call starts the game after any config file is
     * already written.
     */
    Game game;

    Game start() {
        return game = Game.start(config);
    }

    /**
     * Starts the game if none is running, has the server player place the item's block at POS, and
     * returns the block entity there as a solar panel.
     */
    SolarPanelBlockEntity place(RegistryObject<Item> item) {
        if (game == null) start();
        game.player.placeBlock(new ItemStack(item.get()), POS);
        return (SolarPanelBlockEntity) game.level.m_7702_(POS);
    }

    /**
     * The amount held in the energy component's buffer; the screen shows the same figure as
     * Storage.
     */
    static double energy(EnergyBE be) {
        return be.getEnergyComponent().getBuffer().getEnergy();
    }

    static ItemStack helmet() {
        return new ItemStack(ModRegistries.ADVANCED_SOLAR_HELMET.get());
    }

    /**
     * Returns a new GuiGraphics after the open screen has drawn into it with this mouse position;
     * the tests read back its text, tooltips and blits.
     */
    GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        game.minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    @Test
    void playerPlacesPanelAndReadsItsScreenByDayAndNight() {
        SolarPanelBlockEntity panel = place(ModRegistries.ADVANCED_SOLAR_PANEL_ITEM);
        game.player.useBlock(POS);
        // Advanced panel by day: 10 ticks at 8 a tick give 80.
        game.tick(10);
        assertEquals(80, energy(panel));
        assertTrue(render(0, 0).textStrings().containsAll(List.of("Advanced Solar Panel", "Storage: 80/32000",
                "Max output: 32 FE/t", "Generating: 8 FE/t")));
        game.level.setDay(false);
        // Night is set, but through tick 128 the day rate still applies: 80 + 118 × 8 = 1024.
        game.tick(118);
        assertEquals(1024, energy(panel), "the sky is sampled again only 128 ticks after the first tick");
        // Tick 129 samples the sky again and adds the night rate of 1.
        game.tick();
        assertEquals(1025, energy(panel));
        assertTrue(render(0, 0).textStrings().containsAll(List.of("Storage: 1025/32000", "Generating: 1 FE/t")));
    }

    /**
     * The states are 0 for no output, 1 for the night rate (64 for the ultimate panel) and 2 for
     * the day rate (512). Rain and thunder drop to the night rate unless the biome has no
     * precipitation. A block at y 200 or a level without sky light stops output altogether.
     */
    @ParameterizedTest
    @CsvSource({"night,1", "rain,1", "thunder,1", "rain where it never rains,2", "block far above,0", "no sky light,0"})
    void skySampledOnLoadSetsGeneration(String sky, int state) {
        Level level = start().level;
        switch (sky) {
            case "night" -> level.setDay(false);
            case "rain" -> level.setRaining(true);
            case "thunder" -> level.setThundering(true);
            case "rain where it never rains" -> {
                level.setPrecipitation(Biome.Precipitation.NONE);
                level.setRaining(true);
                level.setThundering(true);
            }
            case "block far above" -> level.m_7731_(new BlockPos(0, 200, 0), Blocks.STONE.m_49966_(), 3);
            default -> level.setSkyLight(false);
        }
        // The state is read on placement, before any tick has run.
        SolarPanelBlockEntity panel = place(ModRegistries.ULTIMATE_SOLAR_PANEL_ITEM);
        assertEquals(state, panel.getGenerationStateValue());
        game.tick();
        assertEquals(new int[] {0, 64, 512}[state], energy(panel));
    }

    @Test
    void energyStopsAtTheStorage() {
        SolarPanelBlockEntity panel = place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        // The quantum panel makes 4096 a tick, so 2441 ticks give 9,998,336, just under its
        // storage of 10,000,000.
        game.tick(2441);
        assertEquals(2441 * 4096, energy(panel));
        // Only 1664 of the next 4096 fit, and getLastGenerated reports that capped amount instead
        // of the full rate.
        game.tick();
        assertEquals(10_000_000, energy(panel));
        assertEquals(10_000_000 - 2441 * 4096, panel.getLastGenerated());
        game.tick();
        assertEquals(10_000_000, energy(panel));
        assertEquals(0, panel.getLastGenerated());
    }

    @Test
    void chargeSlotsChargePoweredItemsAndAutomationTakesOnlyFullOnes() {
        SolarPanelBlockEntity panel = place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        // The panel's item handler; slot 0 is a charge slot.
        IItemHandler slots = panel.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get();
        // The diamond is refused: the whole stack comes back and the slot stays empty.
        assertEquals(1, slots.insertItem(0, new ItemStack(Items.DIAMOND), false).m_41613_());
        assertTrue(slots.getStackInSlot(0).m_41619_());
        assertTrue(slots.insertItem(0, helmet(), false).m_41619_());
        // In one tick the panel makes 4096 and passes 3000 to the helmet, which leaves 1096 in the
        // buffer; that transfer counts as output.
        game.tick();
        assertEquals(3000, ItemEnergy.getCharge(slots.getStackInSlot(0)));
        assertEquals(4096 - 3000, energy(panel));
        assertEquals(3000, panel.getLastOutput());
        assertTrue(slots.extractItem(0, 1, false).m_41619_(), "a helmet not fully charged stays");
        // The helmet is full after 334 ticks in all, since 333 × 3000 = 999,000 is still short of
        // 1,000,000.
        game.tick(333);
        ItemStack taken = slots.extractItem(0, 1, false);
        assertSame(ModRegistries.ADVANCED_SOLAR_HELMET.get(), taken.m_41720_());
        assertEquals(1_000_000, ItemEnergy.getCharge(taken));
        assertTrue(slots.getStackInSlot(0).m_41619_());
    }

    /** A Forge energy receiver outside the energy net, taking up to 1000 a call. */
    static final class Receiver extends BlockEntity implements IEnergyStorage {
        /**
         * Sum of all non-simulated transfers; it also serves as the stored amount.
         */
        int received;

        Receiver(BlockPos pos, BlockState state) {
            super(null, pos, state);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            // Answers on every side, so the panel finds it whatever face it pushes through.
            return capability == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> this).cast() : LazyOptional.empty();
        }

        /**
         * Simulated calls report the amount without counting it, so only real transfers add to
         * received.
         */
        public int receiveEnergy(int amount, boolean simulate) {
            int taken = Math.min(amount, 1000);
            received += simulate ? 0 : taken;
            return taken;
        }

        public int extractEnergy(int amount, boolean simulate) {
            return 0;
        }

        public int getEnergyStored() {
            return received;
        }

        public int getMaxEnergyStored() {
            return Integer.MAX_VALUE;
        }

        public boolean canExtract() {
            return false;
        }

        public boolean canReceive() {
            return true;
        }
    }

    @Test
    void panelPushesForgeReceiverFirstAndOffersTheRestToTheNet() {
        SolarPanelBlockEntity panel = place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        // Ten ticks store 40,960 before the neighbours are placed.
        game.tick(10);
        BlockPos west = POS.m_121945_(Direction.WEST);
        BlockPos east = POS.m_121945_(Direction.EAST);
        // An unregistered anonymous block whose block entity is a Receiver, set directly into the
        // level west of the panel.
        game.level.m_7731_(west, new BaseEntityBlock(BlockBehaviour.Properties.m_284310_()) {
            @Override
            public BlockEntity m_142194_(BlockPos pos, BlockState state) {
                return new Receiver(pos, state);
            }
        }.m_49966_(), 3);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), east);
        Receiver receiver = (Receiver) game.level.m_7702_(west);
        MolecularTransformerBlockEntity transformer = (MolecularTransformerBlockEntity) game.level.m_7702_(east);
        // With an iron ingot loaded, the transformer takes what the receiver leaves, as the
        // asserts below show.
        transformer.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get().insertItem(0, new ItemStack(Items.IRON_INGOT), false);
        // Per tick the panel sends at most 8192: 1000 to the Forge receiver, then 7192 to the net.
        // With 4096 generated, its buffer goes from 40,960 to 36,864.
        game.tick();
        assertEquals(1000, receiver.received);
        assertEquals(8192 - 1000, energy(transformer));
        assertEquals(11 * 4096 - 8192, energy(panel));
        assertEquals(1000, panel.getLastOutput(), "the net's take shows one tick late");
        // From the next tick on, getLastOutput holds both parts: 1000 + 7192.
        game.tick();
        assertEquals(2000, receiver.received);
        assertEquals(8192, panel.getLastOutput());
    }

    @Test
    void reloadKeepsEnergyAndSlotsAndBreakingDropsTheSlots() {
        SolarPanelBlockEntity panel = place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        panel.getChargeSlots().insertItem(0, helmet(), false);
        // Each of the 10 day ticks adds 4096 and sends 3000 to the helmet, so the buffer holds
        // 10,960 and the helmet 30,000.
        game.tick(10);
        // Night is set before the reload, so the reloaded panel must sample the sky on load to
        // report night at once.
        game.level.setDay(false);
        SolarPanelBlockEntity loaded = (SolarPanelBlockEntity) game.level.reloadBlockEntity(POS);
        assertEquals(10 * (4096 - 3000), energy(loaded));
        assertEquals(30_000, ItemEnergy.getCharge(loaded.getChargeSlots().getStackInSlot(0)));
        assertEquals(SolarPanelBlockEntity.STATE_NIGHT, loaded.getGenerationStateValue());
        game.tick();
        // The night rate is 2048, and another 3000 goes to the helmet: 10,960 + 2048 − 3000 =
        // 10,008.
        assertEquals(10 * 1096 + 2048 - 3000, energy(loaded));
        game.player.breakBlock(POS);
        List<ItemStack> drops = game.level.droppedItems();
        // The helmet keeps the charge it had on the last tick, 30,000 + 3000.
        assertEquals(2, drops.size());
        assertSame(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM.get(), drops.get(0).m_41720_());
        assertSame(ModRegistries.ADVANCED_SOLAR_HELMET.get(), drops.get(1).m_41720_());
        assertEquals(33_000, ItemEnergy.getCharge(drops.get(1)));
    }

    @Test
    void menuSyncsLargeValuesToTheScreenAndShiftClickMovesHelmets() {
        SolarPanelBlockEntity panel = place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        // The player's main inventory list; its entries 0 and 1 are menu slots 31 and 32 in the
        // shift-clicks below.
        List<ItemStack> inventory = game.player.m_150109_().f_35974_;
        inventory.set(0, helmet());
        inventory.set(1, new ItemStack(Items.DIAMOND));
        game.player.useBlock(POS);
        AbstractContainerMenu menu = game.player.f_36096_;
        // The shift-click moves the helmet into charge slot 0, but the diamond stays, since the
        // charge slots refuse it.
        menu.m_150399_(31, 0, ClickType.QUICK_MOVE, game.player);
        menu.m_150399_(32, 0, ClickType.QUICK_MOVE, game.player);
        assertTrue(inventory.get(0).m_41619_());
        assertSame(Items.DIAMOND, inventory.get(1).m_41720_());
        assertSame(ModRegistries.ADVANCED_SOLAR_HELMET.get(), panel.getChargeSlots().getStackInSlot(0).m_41720_());
        // After 200 ticks the storage is 200 × 1096 = 219,200 and the helmet holds 200 × 3000 =
        // 600,000.
        game.tick(200);
        SolarPanelScreen screen = (SolarPanelScreen) game.minecraft.screen;
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // At (30, 30) inside the window, the storage tooltip shows the gain and the drain; at the
        // window's corner no tooltip appears.
        GuiGraphics graphics = render(left + 30, top + 30);
        assertTrue(graphics.textStrings().containsAll(List.of("Quantum Solar Panel", "Storage: 219200/10000000",
                "Max output: 8192 FE/t", "Generating: 4096 FE/t")));
        assertEquals(List.of("219200/10000000", "+4096 FE/t", "-3000 FE/t"), graphics.tooltips().get(0).strings());
        ResourceLocation gui = new ResourceLocation("asp", "textures/gui/advancedsolarpanel.png");
        // Each blit records its texture, screen position, source offset and size; at 219,200 of
        // 10,000,000 the storage bar is 1 pixel wide.
        assertTrue(graphics.blits().containsAll(List.of(new GuiGraphics.Blit(gui, left + 19, top + 24, 195, 0, 1, 14),
                new GuiGraphics.Blit(gui, left + 24, top + 41, 195, 15, 14, 14))), "storage bar and day icon");
        assertTrue(render(left, top).tooltips().isEmpty());
        // Menu slot 0 is charge slot 0; shift-clicking it sends the helmet to inventory entry 8,
        // not back to the emptied entry 0.
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, game.player);
        assertTrue(panel.getChargeSlots().getStackInSlot(0).m_41619_());
        assertEquals(600_000, ItemEnergy.getCharge(inventory.get(8)));
    }

    @Test
    void screenShowsConfiguredPowersAndOutputPast16Bits() throws Exception {
        // The mod reads panel settings from Sviluppatore/asp.json under the config folder, so the
        // file is written before place starts the game.
        Path file = config.resolve("Sviluppatore").resolve("asp.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"solar_panels\": {\"quantum\": {\"DayGeneration\": 40000, \"NightGeneration\": 70000,"
                + " \"Storage\": 10000000, \"Output\": 50000}}}");
        place(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM);
        game.player.useBlock(POS);
        // After one day tick the configured 40000 shows, and the output of 50000 shows as well.
        game.tick();
        assertTrue(render(0, 0).textStrings().containsAll(List.of("Max output: 50000 FE/t", "Generating: 40000 FE/t")));
        game.level.setDay(false);
        // This reaches tick 129, the first resample, so the rate switches to 70000, a value that
        // does not fit in 16 bits.
        game.tick(128);
        assertTrue(render(0, 0).textStrings().contains("Generating: 70000 FE/t"));
    }

    @Test
    void invalidConfigEntryResetsAndRewritesTheFileWhileOutputSetsTheTier() throws Exception {
        Path file = config.resolve("Sviluppatore").resolve("asp.json");
        Files.createDirectories(file.getParent());
        // Only the advanced entry is written; its night value is filled in below.
        String json = "{\"solar_panels\": {\"advanced\": {\"DayGeneration\": 20, \"NightGeneration\": %d,"
                + " \"Storage\": 32000, \"Output\": 600}}}";
        Files.writeString(file, json.formatted(5));
        Game.start(config); // night 5 is now in effect, so only a reset brings back 1
        // The next start, run by place, finds -3 and must replace it with the default.
        Files.writeString(file, json.formatted(-3));
        // place starts a second game, because the Game above was never stored in the game field.
        SolarPanelBlockEntity panel = place(ModRegistries.ADVANCED_SOLAR_PANEL_ITEM);
        game.tick();
        assertEquals(20, energy(panel));
        // The configured output of 600 gives source tier 4.
        assertEquals(4, panel.getEnergyComponent().getSourceTier());
        // The rewritten file keeps the valid advanced values, sets night back to 1 and adds a
        // default quantum entry with an output of 8192.
        JsonObject panels = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("solar_panels");
        JsonObject advanced = panels.getAsJsonObject("advanced");
        assertEquals(List.of(20, 1, 32000, 600), List.of(advanced.get("DayGeneration").getAsInt(),
                advanced.get("NightGeneration").getAsInt(), advanced.get("Storage").getAsInt(), advanced.get("Output").getAsInt()));
        assertEquals(8192, panels.getAsJsonObject("quantum").get("Output").getAsInt());
    }
}
