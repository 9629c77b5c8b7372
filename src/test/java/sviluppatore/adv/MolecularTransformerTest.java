/*
 * Exercises the molecular transformer in a simulated game: each test starts a fresh Game, places
 * the machine with place, and powers it from a generator or solar panel placed at the position
 * passed in. Tests then drive it by ticking, by inserting through its item capability, or by
 * clicking slots in the menu that useBlock opened. They read back rendered screen text, stored
 * counts, drops, the ACTIVE property on server and client levels, and render batches. click and
 * render act on whatever menu or screen useBlock last opened, so useBlock must come first.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import sviluppatore.adv.block.MolecularTransformerBlock;
import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

class MolecularTransformerTest {
    static final BlockPos POS = new BlockPos(1, 64, 0);
    static final BlockPos OTHER = new BlockPos(4, 64, 0);
    /**
     * Render-type kinds for the machine body. An idle block and the item drawn in a slot produce
     * exactly these two batches; a working machine adds a third.
     */
    static final List<String> BODY = List.of("entity_cutout_no_cull", "entity_no_outline");
    @TempDir
    Path config;
    Game game;

    @BeforeEach
    void start() {
        // A new Game per test, in JUnit's fresh temporary folder, keeps levels, inventories and
        // dropped items from carrying over between tests.
        game = Game.start(config);
    }

    MolecularTransformerBlockEntity place(BlockPos pos) {
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), pos);
        // The cast assumes the placed item produced a transformer block entity at pos; any other
        // type throws ClassCastException and fails the test.
        return (MolecularTransformerBlockEntity) game.level.m_7702_(pos);
    }

    void poweredGenerator(BlockPos pos) {
        game.player.placeBlock(new ItemStack(ModRegistries.QUANTUM_GENERATOR_ITEM.get()), pos);
        // The generator only produces while this signal is set; callers pass the position next to
        // the transformer so its output reaches the machine.
        game.level.setSignal(pos, true);
    }

    static IItemHandler items(MolecularTransformerBlockEntity transformer) {
        // Reads the item capability from the UP side, and orElseThrow fails the test if none is
        // exposed there. Slot 0 is the machine's input and slot 1 its output.
        return transformer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().orElseThrow();
    }

    void click(int slot, ClickType type) {
        // Clicks a menu slot with button 0. In these tests menu slots 0 and 1 are the machine's
        // input and output, while 29, 30 and 32 hold the player's inventory indices 0, 1 and 3.
        game.player.f_36096_.m_150399_(slot, 0, type, game.player);
    }

    GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        // Renders the open screen at the given mouse position with zero partial tick; the returned
        // graphics records text, items, tooltips and buffers for the assertions.
        game.minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    int carried(Item item) {
        // Sums every stack of item across the player's main inventory list, so coal split over
        // several stacks counts as one total.
        return game.player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    static boolean active(Level level) {
        // Always reads POS, so it only reports the machine placed there.
        return level.m_8055_(POS).m_61143_(MolecularTransformerBlock.ACTIVE);
    }

    static CompoundTag stored(Item input, int inputCount, Item output, int outputCount) {
        // Counts are written as separate ints beside the items, which lets a test load counts far
        // past a stack size, up to the int limit.
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("inputItem", new ItemStack(input).m_41739_(new CompoundTag()));
        tag.m_128405_("inputCount", inputCount);
        tag.m_128365_("outputItem", new ItemStack(output).m_41739_(new CompoundTag()));
        tag.m_128405_("outputCount", outputCount);
        return tag;
    }

    @Test
    void redstoneBecomesUraniumIngotOnGeneratorPower() {
        place(POS);
        poweredGenerator(POS.m_7494_());
        game.player.m_150109_().f_35974_.set(0, new ItemStack(Items.REDSTONE, 5));
        game.player.useBlock(POS);
        // Shift-clicking inventory index 0 moves the five redstone into the input; the job then
        // takes 4 of them.
        click(29, ClickType.QUICK_MOVE);
        // After five ticks four deliveries of 512 have been spent: 2,048 of 10,000 FE, which the
        // screen shows as 20%.
        game.tick(5);
        assertTrue(render(0, 0).textStrings().containsAll(List.of("Input: 4 x Redstone Dust",
                "Output: 1 x Uranium Ingot", "Energy/op: 10,000 FE", "Energy per tick: 512 FE/t", "Progress: 20%")));
        game.tick(20);
        // Twenty more ticks finish the remaining draws; quick-moving menu slot 1 then takes the
        // ingot into the player's inventory.
        click(1, ClickType.QUICK_MOVE);
        assertEquals(1, carried(ModRegistries.INGOT_URAN.get()));
    }

    @Test
    void netFeedsOnlyWhatTheJobStillNeeds() {
        MolecularTransformerBlockEntity transformer = place(POS);
        poweredGenerator(POS.m_7494_());
        IEnergyStorage energy = transformer.getCapability(ForgeCapabilities.ENERGY, null).resolve().orElseThrow();
        game.tick(5);
        // With no job running the generator feeds nothing in, so the buffer stays at 0.
        assertEquals(0, energy.getEnergyStored());
        assertTrue(items(transformer).insertItem(0, new ItemStack(Items.REDSTONE, 4), false).m_41619_());
        game.tick(20);
        // 19 draws of 512 used; the last delivery is cut to the 272 still needed.
        assertEquals(10_000 - 19 * 512, energy.getEnergyStored());
        // This tick spends the last 272 FE and finishes the job.
        game.tick();
        assertEquals("1 asp:ingot_uran", items(transformer).getStackInSlot(1).toString());
    }

    @Test
    void inmInputStoresPastAStackAndAutomationTakesOnlyTheOutput() {
        MolecularTransformerBlockEntity transformer = place(POS);
        game.player.placeBlock(new ItemStack(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM.get()), POS.m_7494_());
        IItemHandler items = items(transformer);
        items.insertItem(0, new ItemStack(Items.COAL, 1), false);
        // The input already holds coal, so a different item is refused whole and all 64 iron
        // ingots come back.
        assertEquals(64, items.insertItem(0, new ItemStack(Items.IRON_INGOT, 64), false).m_41613_());
        for (int i = 0; i < 3; i++) {
            assertTrue(items.insertItem(0, new ItemStack(Items.COAL, 64), false).m_41619_());
        }
        // 1 coal plus three stacks of 64 gives 193 stored, more than a single stack.
        assertEquals(193, transformer.getStoredCount(0));
        // The handler still reports at most 64 in slot 0, whatever the stored count.
        assertEquals(64, items.getStackInSlot(0).m_41613_());
        // Automation can take nothing out of the input slot.
        assertTrue(items.extractItem(0, 64, false).m_41619_());
        game.player.useBlock(POS);
        game.tick(62);
        // 61 × 4,096 × 100 / 500,000 is 49 under int division, so the screen must show 49%.
        assertTrue(render(0, 0).textStrings().contains("Progress: " + 61 * 4096 * 100 / 500_000 + "%"));
        game.tick(70);
        // The finished job took 128 coal: 193 − 128 = 65, too few to start another.
        assertEquals(65, transformer.getStoredCount(0));
        // The job left 80 output items, handed out at most 64 per extraction: 64, then 16, then
        // nothing.
        assertEquals(List.of(64, 16, 0), List.of(items.extractItem(1, 100, false).m_41613_(),
                items.extractItem(1, 100, false).m_41613_(), items.extractItem(1, 100, false).m_41613_()));

        // At the int limit the input takes only what fits, and a job whose output would pass it never starts.
        transformer.m_142466_(stored(Items.COAL, Integer.MAX_VALUE - 10, ModRegistries.IRRADIANT_URANIUM.get(), Integer.MAX_VALUE - 79));
        // An input at MAX − 10 has room for 10 of the 64 coal, so 54 come back.
        assertEquals(54, items.insertItem(0, new ItemStack(Items.COAL, 64), false).m_41613_());
        game.tick();
        assertEquals(Integer.MAX_VALUE, transformer.getStoredCount(0));
        // An output at MAX − 79 plus the 80 of one job would pass the int limit by one, so the job
        // is not started and the block stays inactive.
        assertFalse(active(game.level));
    }

    @Test
    void activeFollowsTheJobAndOutlastsAnEnergyGapByFortyTicks() {
        MolecularTransformerBlockEntity transformer = place(POS);
        poweredGenerator(POS.m_7494_());
        game.tick();
        // Power alone without input starts no job, so the block is not active.
        assertFalse(active(game.level));
        items(transformer).insertItem(0, new ItemStack(Items.REDSTONE, 4), false);
        game.tick(5);
        // Active on both levels shows the state change also reaches the client.
        assertTrue(active(game.level) && active(game.clientLevel));
        game.level.setSignal(POS.m_7494_(), false);
        game.tick(40);
        // Forty ticks without energy still leave the block active; the next tick clears it on both
        // levels.
        assertTrue(active(game.level));
        game.tick();
        assertFalse(active(game.level) || active(game.clientLevel));
        game.level.setSignal(POS.m_7494_(), true);
        game.tick(2);
        // Once power returns, two ticks bring the active state back.
        assertTrue(active(game.level));
        game.tick(20);
        // When the job finishes the state drops even though power is still on.
        assertFalse(active(game.level));
    }

    @Test
    void menuShiftClickFillsOnlyTheInputWithinItsLimits() {
        List<ItemStack> inventory = game.player.m_150109_().f_35974_;
        MolecularTransformerBlockEntity transformer = place(POS);
        game.player.useBlock(POS);
        inventory.set(0, new ItemStack(Items.STONE, 5));
        click(29, ClickType.QUICK_MOVE);
        // Stone is not accepted as input and stays at inventory index 0.
        assertEquals("5 minecraft:stone", inventory.get(0).toString());
        inventory.set(0, new ItemStack(Items.COAL, 64));
        inventory.set(1, new ItemStack(Items.COAL, 64));
        click(29, ClickType.QUICK_MOVE);
        click(30, ClickType.QUICK_MOVE);
        // Both stacks of coal go in, leaving 128 stored and none carried.
        assertEquals(List.of(128, 0), List.of(transformer.getStoredCount(0), carried(Items.COAL)));
        // Out of the machine only what fits in the player's inventory moves, and the machine keeps the rest.
        for (int i = 0; i < 36; i++) {
            inventory.set(i, i == 0 ? new ItemStack(Items.COAL, 60) : new ItemStack(Items.STONE, 64));
        }
        // Index 0 holds 60 coal and every other index a full stack of stone, so only 4 coal fit:
        // 128 − 4 = 124 remain stored and 64 are carried.
        click(0, ClickType.QUICK_MOVE);
        assertEquals(List.of(124, 64), List.of(transformer.getStoredCount(0), carried(Items.COAL)));

        items(place(OTHER)).insertItem(0, new ItemStack(Items.IRON_INGOT, 60), false);
        game.player.useBlock(OTHER);
        inventory.set(3, new ItemStack(Items.IRON_INGOT, 10));
        click(32, ClickType.QUICK_MOVE);
        // The second machine already holds 60 iron and takes only 4 more, reaching 64, so 6 of the
        // 10 stay at index 3.
        assertEquals("6 minecraft:iron_ingot", inventory.get(3).toString());
    }

    @Test
    void screenShowsCompactCountsAndTheCountTooltip() {
        place(POS).m_142466_(stored(Items.COAL, 1000, ModRegistries.IRRADIANT_URANIUM.get(), 100));
        game.player.useBlock(POS);
        GuiGraphics graphics = render(130, 98);
        // The count 1,000 is drawn as 1K both in the input label and beside its slot; 100 is drawn
        // as is.
        assertTrue(graphics.textStrings().containsAll(List.of("Input: 1K x Coal", "1K", "100")));
        // The slot item itself is drawn with count 1, since the count is drawn as text.
        assertEquals(1, graphics.items().get(0).stack().m_41613_());
        // The mouse at (130, 98) hovers the output slot, and its tooltip adds a count line under
        // the item name.
        assertEquals(List.of("Irradiant Uranium", "Count: 100"), graphics.tooltips().get(0).strings());
    }

    @Test
    void breakingDropsStandardStacksAndTheRunningJobsInputButNotForACreativePlayer() {
        place(POS).m_142466_(stored(Items.COAL, 1000, ModRegistries.IRRADIANT_URANIUM.get(), 100));
        game.player.breakBlock(POS);
        // Drops list the block item first, then 1,000 coal as 15 × 64 + 40 and 100 uranium as 64 +
        // 36.
        assertEquals("[1 asp:molecular_transformer, " + "64 minecraft:coal, ".repeat(15)
                + "40 minecraft:coal, 64 asp:irradiant_uranium, 36 asp:irradiant_uranium]", game.level.droppedItems().toString());
        game.player.m_150110_().f_35937_ = true;
        place(POS).m_142466_(stored(Items.COAL, 1000, ModRegistries.IRRADIANT_URANIUM.get(), 100));
        game.player.breakBlock(POS);
        // A creative break adds no drops, so the list keeps only the 19 from the first break, yet
        // the block is still removed.
        assertEquals(19, game.level.droppedItems().size());
        assertTrue(game.level.m_8055_(POS).m_60795_());
        game.player.m_150110_().f_35937_ = false;
        // Five redstone; the next tick starts a job that takes 4 and leaves 1 stored.
        items(place(POS)).insertItem(0, new ItemStack(Items.REDSTONE, 5), false);
        poweredGenerator(POS.m_7494_());
        game.tick();
        game.player.breakBlock(POS);
        // The running job's input, taken at its start, drops with the stored input.
        assertEquals("[1 asp:molecular_transformer, 1 minecraft:redstone, 4 minecraft:redstone]",
                game.level.droppedItems().subList(19, game.level.droppedItems().size()).toString());
    }

    @Test
    void saveAndLoadKeepStoredItemsTheRunningJobAndTheOlderInventoryForm() {
        MolecularTransformerBlockEntity transformer = place(POS);
        poweredGenerator(POS.m_7494_());
        items(transformer).insertItem(0, new ItemStack(Items.REDSTONE, 5), false);
        // Ten powered ticks run the job partway before the block entity is reloaded from its save.
        game.tick(10);
        MolecularTransformerBlockEntity loaded = (MolecularTransformerBlockEntity) game.level.reloadBlockEntity(POS);
        // 9 of 20 draws done; the buffered 512 is not saved, so 11 more come after one tick.
        game.tick(11);
        // Eleven ticks after reload the job is not done yet, so the output is still empty.
        assertTrue(items(loaded).getStackInSlot(1).m_41619_());
        game.tick();
        assertEquals(List.of("1 minecraft:redstone", "1 asp:ingot_uran"),
                List.of(items(loaded).getStackInSlot(0).toString(), items(loaded).getStackInSlot(1).toString()));

        // The older form keeps both slots in one ItemStackHandler saved under "inventory"; loading
        // maps its slot 0 to the input and slot 1 to the output.
        ItemStackHandler inventory = new ItemStackHandler(2);
        inventory.setStackInSlot(0, new ItemStack(Items.COAL, 40));
        inventory.setStackInSlot(1, new ItemStack(ModRegistries.SUNNARIUM.get(), 10));
        CompoundTag older = new CompoundTag();
        older.m_128365_("inventory", inventory.serializeNBT());
        MolecularTransformerBlockEntity old = place(OTHER);
        old.m_142466_(older);
        assertEquals("40 minecraft:coal", items(old).getStackInSlot(0).toString());
        assertEquals("10 asp:sunnarium", items(old).extractItem(1, 64, false).toString());
    }

    @Test
    void rendererDrawsTheCoreOnlyWhileActiveAndTheItemDrawsTheModelInASlot() {
        MolecularTransformerBlockEntity transformer = place(POS);
        game.player.m_150109_().f_35974_.set(0, new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()));
        game.player.useBlock(POS);
        GuiGraphics graphics = render(0, 0);
        // The transformer item in the player's inventory is drawn with a custom renderer, which
        // fills the body batches.
        assertTrue(graphics.items().get(0).customRenderer());
        assertEquals(BODY, kinds(graphics.bufferSource()));

        MultiBufferSource.BufferSource idle = new MultiBufferSource.BufferSource();
        game.minecraft.renderLevel(idle);
        // An idle placed block draws only the body, with no core.
        assertEquals(BODY, kinds(idle));

        items(transformer).insertItem(0, new ItemStack(Items.REDSTONE, 4), false);
        // One tick with four redstone inserted starts a job, which adds the core's batch.
        game.tick();
        MultiBufferSource.BufferSource working = new MultiBufferSource.BufferSource();
        game.minecraft.renderLevel(working);
        assertEquals(List.of("entity_cutout_no_cull", "entity_no_outline", "eyes"), kinds(working));
        MultiBufferSource.BufferSource.Batch core = working.finishedBatches().get(2);
        // The core's vertices average y = 64.5, half a block above the base of the block at y =
        // 64.
        assertEquals(64.5F, (float) core.vertices().stream().mapToDouble(v -> v.y()).average().orElseThrow(), 1e-4F);
    }

    static List<String> kinds(MultiBufferSource.BufferSource buffer) {
        // Kinds of the finished batches in the order they were drawn, so tests compare order as
        // well as content.
        return buffer.finishedBatches().stream().map(batch -> batch.renderType().kind()).toList();
    }
}
