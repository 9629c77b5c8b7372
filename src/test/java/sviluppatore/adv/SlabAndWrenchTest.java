/*
 * Checks two behaviours in a simulated game: the double stone slab item places a full double slab
 * in the space next to the clicked face of a stone block, and the wrench removes machines whole
 * instead of turning them. gameWithSlabs sets the stone and puts the slabs in the main hand; tests
 * then call useItemOn and read back blocks, sounds, stack count and drops. The transformer is only
 * removed while it holds at most a thousand items.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import host.Game;
import sviluppatore.adv.block.MolecularTransformerBlock;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.block.IWrenchable;
import sviluppatore.ic2.core.item.tool.Wrench;

class SlabAndWrenchTest {
    private static final BlockPos STONE = new BlockPos(0, 63, 0);
    /**
     * The space a click on the stone's north face fills.
     */
    private static final BlockPos BESIDE = STONE.m_121945_(Direction.NORTH);

    @TempDir
    Path config;

    private Game gameWithSlabs(ItemStack slabs) {
        Game game = Game.start(config);
        game.level.m_7731_(STONE, Blocks.STONE.m_49966_(), 3);
        game.player.m_8061_(EquipmentSlot.MAINHAND, slabs);
        return game;
    }

    @Test
    void doubleStoneSlabItemPlacesADoubleSlabBesideTheClickedFace() {
        ItemStack slabs = new ItemStack(ModRegistries.DOUBLE_STONE_SLAB.get(), 3);
        Game game = gameWithSlabs(slabs);

        InteractionResult result = game.player.useItemOn(STONE, Direction.NORTH);

        // A successful placement returns CONSUME.
        assertEquals(InteractionResult.CONSUME, result);
        BlockState placed = game.level.m_8055_(BESIDE);
        assertSame(Blocks.f_50405_, placed.m_60734_());
        // The placed block is a slab of type DOUBLE, not a half slab.
        assertEquals(SlabType.DOUBLE, placed.m_61143_(SlabBlock.f_56353_));
        assertSame(Blocks.STONE, game.level.m_8055_(STONE).m_60734_());
        SoundType type = placed.m_60827_();
        Level.PlayedSound sound = game.level.sounds().get(0);
        // Exactly one sound plays, at the placed position.
        assertEquals(1, game.level.sounds().size());
        assertEquals(BESIDE, sound.pos());
        assertSame(type.m_56777_(), sound.sound());
        // Volume and pitch follow the placed block's sound type: volume (v + 1) / 2 and pitch p ×
        // 0.8, so a volume of 1 stays 1.
        assertEquals((type.m_56773_() + 1.0F) / 2.0F, sound.volume(), 1e-6);
        assertEquals(type.m_56774_() * 0.8F, sound.pitch(), 1e-6);
        // One slab is used from the stack of three.
        assertEquals(2, slabs.m_41613_());
    }

    @Test
    void creativeBuildingPlacesWithoutUsingUpTheSlab() {
        ItemStack slabs = new ItemStack(ModRegistries.DOUBLE_STONE_SLAB.get(), 3);
        Game game = gameWithSlabs(slabs);
        game.player.m_150110_().f_35937_ = true;

        assertEquals(InteractionResult.CONSUME, game.player.useItemOn(STONE, Direction.NORTH));

        assertSame(Blocks.f_50405_, game.level.m_8055_(BESIDE).m_60734_());
        // In creative mode the stack keeps all three.
        assertEquals(3, slabs.m_41613_());
    }

    /** The spot beside the face already holds a block, or the player may not build there. */
    @ParameterizedTest
    @ValueSource(strings = {"occupied", "no permission"})
    void refusedPlacementChangesNothingAndFails(String refusal) {
        ItemStack slabs = new ItemStack(ModRegistries.DOUBLE_STONE_SLAB.get(), 3);
        Game game = gameWithSlabs(slabs);
        // Occupied puts stone in the target space with building allowed; no permission leaves it
        // air but clears the player's building flag.
        BlockState before = refusal.equals("occupied") ? Blocks.STONE.m_49966_() : Blocks.AIR.m_49966_();
        game.level.m_7731_(BESIDE, before, 3);
        game.player.m_150110_().f_35938_ = !refusal.equals("no permission");

        assertEquals(InteractionResult.FAIL, game.player.useItemOn(STONE, Direction.NORTH));

        // A refusal leaves the target block, sounds and stack count unchanged.
        assertEquals(before, game.level.m_8055_(BESIDE));
        assertTrue(game.level.sounds().isEmpty());
        assertEquals(3, slabs.m_41613_());
    }

    /** The wrench turns neither machine: used on a face other than its facing, it takes the block. */
    @ParameterizedTest
    @ValueSource(strings = {"advanced_solar_panel", "quantum_generator"})
    void wrenchRemovesTheMachineAndDropsItsItem(String name) {
        Game game = Game.start(config);
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation("asp", name));
        BlockPos pos = new BlockPos(2, 64, 2);
        game.player.placeBlock(new ItemStack(item), pos);
        // One tick after placement before the wrench is used.
        game.tick();

        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Wrench.WRENCH));
        assertEquals(InteractionResult.CONSUME, game.player.useItemOn(pos, Direction.UP));

        assertTrue(game.level.m_8055_(pos).m_60795_());
        assertNull(game.level.m_7702_(pos));
        List<ItemStack> drops = game.level.droppedItems();
        assertEquals(1, drops.size());
        assertSame(item, drops.get(0).m_41720_());
        // Exactly one drop: the machine's own item, count 1.
        assertEquals(1, drops.get(0).m_41613_());
    }

    /** Coal for the INM recipe: one tick starts a 128 coal job, so the items are split between stored and in progress. */
    @ParameterizedTest
    @CsvSource({"1001, false", "1000, true"})
    void wrenchRemovesTheTransformerOnlyUpToAThousandItems(int coal, boolean removed) {
        Game game = Game.start(config);
        BlockPos pos = new BlockPos(2, 64, 2);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), pos);
        IItemHandler handler = game.level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get();
        // All the coal is accepted into the input.
        assertTrue(handler.insertItem(0, new ItemStack(Items.COAL, coal), false).m_41619_());
        game.tick();
        // The tick starts a job, shown by the active state, so the items are split as the comment
        // above says.
        assertTrue(game.level.m_8055_(pos).m_61143_(MolecularTransformerBlock.ACTIVE));

        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Wrench.WRENCH));
        InteractionResult result = game.player.useItemOn(pos, Direction.UP);

        if (removed) {
            assertEquals(InteractionResult.CONSUME, result);
            assertTrue(game.level.m_8055_(pos).m_60795_());
            assertTrue(game.level.droppedItems().stream().anyMatch(stack -> stack.m_41720_() == ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()));
        } else {
            // With 1,001 items the wrench fails, the block stays, nothing drops and its facing
            // still matches EAST.
            assertEquals(InteractionResult.FAIL, result);
            assertSame(ModRegistries.MOLECULAR_TRANSFORMER.get(), game.level.m_8055_(pos).m_60734_());
            assertTrue(game.level.droppedItems().isEmpty());
            assertEquals(Direction.EAST.m_122411_(), ((IWrenchable) game.level.m_7702_(pos)).getFacing());
        }
    }
}
