/*
 * Drives the quantum generator in a simulated game: place starts the Game and sets the block at
 * POS, so each test calls it first, and the redstone signal at POS switches its output on and off.
 * Tests press screen buttons, send menu button ids, tick and reload the block entity, then read
 * production, tier, the energy component's buffer and source tier, the ACTIVE property on both
 * levels, and what the screen draws. Shift state is a static Screen flag, so it is reset after
 * each test.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import sviluppatore.adv.block.QuantumGeneratorBlock;
import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.blockentity.QuantumGeneratorBlockEntity;
import sviluppatore.adv.client.QuantumGeneratorScreen;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.energy.EnergyTier;

class QuantumGeneratorTest {
    static final BlockPos POS = new BlockPos(2, 64, 0);

    @TempDir
    Path config;
    Game game;

    @AfterEach
    void releaseShift() {
        // The shift flag is static, so clearing it keeps a test that failed inside the shifted
        // loop from leaving later tests shifted.
        Screen.setShiftDown(false);
    }

    QuantumGeneratorBlockEntity place() {
        game = Game.start(config);
        game.player.placeBlock(new ItemStack(ModRegistries.QUANTUM_GENERATOR_ITEM.get()), POS);
        return (QuantumGeneratorBlockEntity) game.level.m_7702_(POS);
    }

    boolean activeState(boolean client) {
        return (client ? game.clientLevel : game.level).m_8055_(POS).m_61143_(QuantumGeneratorBlock.ACTIVE);
    }

    double stored(QuantumGeneratorBlockEntity generator) {
        // Reads the energy component's own buffer, since the generator offers no Forge energy
        // capability.
        return generator.getEnergyComponent().getBuffer().getEnergy();
    }

    @Test
    void poweredGeneratorFeedsItsProductionToATransformerBeside() {
        QuantumGeneratorBlockEntity generator = place();
        BlockPos beside = POS.m_121945_(Direction.EAST);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), beside);
        MolecularTransformerBlockEntity transformer = (MolecularTransformerBlockEntity) game.level.m_7702_(beside);
        transformer.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get().insertItem(0, new ItemStack(Items.IRON_INGOT), false);
        game.level.setSignal(POS, true);
        game.tick(3);
        // Three powered ticks at 512 each give 1,536, split between what the transformer has used
        // and what it still holds in its buffer.
        assertEquals(3 * 512, transformer.getEnergyUsed() + transformer.getEnergyComponent().getBuffer().getEnergy());
        assertEquals(512.0, EnergyTier.getPowerFromTier(generator.getEnergyComponent().getSourceTier()));
        // The generator keeps nothing once a consumer beside it takes its output.
        assertEquals(0.0, stored(generator));
        assertTrue(activeState(false));
        assertTrue(activeState(true));
    }

    QuantumGeneratorScreen open() {
        game.player.useBlock(POS);
        return (QuantumGeneratorScreen) game.minecraft.screen;
    }

    List<Button> buttons(Screen screen) {
        // Every child must be a Button, in order: six production buttons, then six tier buttons.
        return screen.children().stream().map(Button.class::cast).toList();
    }

    void click(Screen screen, Button button) {
        // Clicks one pixel inside the button's corner; asserting true requires the screen to have
        // handled the click.
        assertTrue(screen.m_6375_(button.getX() + 1, button.getY() + 1, 0));
    }

    GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics;
    }

    String textAt(QuantumGeneratorScreen screen, GuiGraphics graphics, int y) {
        // Finds the first text drawn at x = guiLeft + 95 and the given offset below guiTop, or
        // null when nothing is drawn there.
        return graphics.texts().stream().filter(text -> text.x() == screen.getGuiLeft() + 95 && text.y() == screen.getGuiTop() + y)
                .map(GuiGraphics.Text::text).findFirst().orElse(null);
    }

    @Test
    void screenButtonsChangeProductionAndTierOnTheServer() {
        QuantumGeneratorBlockEntity generator = place();
        game.level.setSignal(POS, true);
        QuantumGeneratorScreen screen = open();
        List<Button> buttons = buttons(screen);
        // Unshifted steps, then the shifted steps five times larger.
        int[][] steps = {{-100, -10, -1, 1, 10, 100}, {-500, -50, -5, 5, 50, 500}};
        for (int shift = 0; shift < 2; shift++) {
            Screen.setShiftDown(shift == 1);
            List<String> drawn = render(screen).textStrings();
            for (int i = 0; i < 6; i++) {
                int before = generator.getProduction();
                String label = (steps[shift][i] > 0 ? "+" : "") + steps[shift][i];
                assertTrue(drawn.contains(label), label);
                click(screen, buttons.get(i));
                // From the default 512 the unshifted pass gives 412, 402, 401, 402, 412, 512; the
                // shifted pass gives 12, then 0 twice since production never drops below zero,
                // then 5, 55, 555.
                assertEquals(Math.max(0, before + steps[shift][i]), generator.getProduction(), label);
            }
        }
        Screen.setShiftDown(false);
        String[] tierLabels = {"1", "2", "3", "4", "5", "Max"};
        for (int i = 0; i < 6; i++) {
            click(screen, buttons.get(6 + i));
            assertEquals(i + 1, generator.getGeneratorTier());
            // Tier t gives 8 × 4^t: tier 1 is 32 and tier 6 is 32,768.
            assertEquals(8 * Math.pow(4, i + 1), EnergyTier.getPowerFromTier(generator.getEnergyComponent().getSourceTier()));
            game.tick();
            GuiGraphics graphics = render(screen);
            // Production 555 is drawn at offset 25 and the tier label at 69, where tier 6 shows as
            // Max.
            assertEquals(List.of("555", tierLabels[i]), List.of(textAt(screen, graphics, 25), textAt(screen, graphics, 69)));
        }
    }

    boolean indicatorDrawn(QuantumGeneratorScreen screen) {
        // The indicator is recognised only by the texture coordinates of its blit.
        return render(screen).blits().stream().anyMatch(blit -> blit.u() == 176 && blit.v() == 3);
    }

    @Test
    void withoutSignalItHoldsNothingAndNeverOffersForgeEnergy() {
        QuantumGeneratorBlockEntity generator = place();
        QuantumGeneratorScreen screen = open();
        game.level.setSignal(POS, true);
        game.tick();
        assertTrue(indicatorDrawn(screen));
        // One powered tick stores the default production of 512.
        assertEquals(512.0, stored(generator));
        for (Direction side : new Direction[] {null, Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // Each side and the null side lack a Forge energy capability.
            assertFalse(generator.getCapability(ForgeCapabilities.ENERGY, side).isPresent());
        }
        for (int id : new int[] {-1, 6, 9, 16, 19, 26}) {
            // Each of these ids is refused, so production and tier keep their defaults of 512 and
            // 3; tier 3 gives 8 × 4^3 = 512.
            assertFalse(game.player.f_36096_.m_6366_(game.player, id), "id " + id);
        }
        assertEquals(512, generator.getProduction());
        assertEquals(3, generator.getGeneratorTier());
        game.level.setSignal(POS, false);
        game.tick();
        // Without the signal the stored energy drops to 0 and the active state and indicator
        // clear.
        assertEquals(0.0, stored(generator));
        assertFalse(activeState(false) || activeState(true) || indicatorDrawn(screen));
    }

    @Test
    void saveAndLoadKeepSettingsButNotStoredEnergy() {
        QuantumGeneratorBlockEntity generator = place();
        open();
        game.minecraft.f_91072_.m_105208_(game.player.f_36096_.f_38840_, 5);
        // Ids 5 and 20 are sent for the open container; afterwards production is 612 (512 + 100)
        // and the tier is 1.
        game.minecraft.f_91072_.m_105208_(game.player.f_36096_.f_38840_, 20);
        game.level.setSignal(POS, true);
        game.tick();
        assertEquals(612.0, stored(generator));
        QuantumGeneratorBlockEntity loaded = (QuantumGeneratorBlockEntity) game.level.reloadBlockEntity(POS);
        assertEquals(612, loaded.getProduction());
        assertEquals(1, loaded.getGeneratorTier());
        assertTrue(loaded.isGeneratorActive());
        // Stored energy is not saved, while production, tier and the active flag are.
        assertEquals(0.0, stored(loaded));
        assertEquals(1, loaded.getEnergyComponent().getSourceTier());
        // A saved tier of 9 loads as 6 and 0 loads as 1.
        for (int[] tier : new int[][] {{9, 6}, {0, 1}}) {
            CompoundTag tag = loaded.m_187480_();
            tag.m_128405_("tier", tier[0]);
            loaded.m_142466_(tag);
            assertEquals(tier[1], loaded.getGeneratorTier());
        }
    }
}
