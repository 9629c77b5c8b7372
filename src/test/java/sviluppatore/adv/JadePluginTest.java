/*
 * Checks what the Jade runtime reports for a transformer. transformerWithCoal starts a game,
 * places a transformer at POS and pushes coal into slot 0 through its top-face item handler. The
 * tests then add energy and tick, or read the item storage groups and the views with their count
 * labels.
 */
package sviluppatore.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import host.Game;
import snownee.jade.api.view.ItemView;
import snownee.jade.impl.JadeRuntime;
import sviluppatore.adv.registry.ModRegistries;

class JadePluginTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);

    @TempDir
    Path config;

    /**
     * Assigned by transformerWithCoal, so each test calls that first.
     */
    private Game game;

    /** Places a transformer and lets a hopper-like machine push coal into it, 64 at a time. */
    private BlockEntity transformerWithCoal(int coal) {
        game = Game.start(config);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), POS);
        BlockEntity transformer = game.level.m_7702_(POS);
        IItemHandler items = transformer.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().orElseThrow();
        // For 65 this inserts 64 and then 1; for 0 the body never runs. Every insert must return
        // ItemStack.f_41583_, so slot 0 takes the whole amount, up to 2,500,000 in the
        // parameterized case.
        for (int left = coal; left > 0; left -= 64) {
            assertSame(ItemStack.f_41583_, items.insertItem(0, new ItemStack(Items.COAL, Math.min(64, left)), false));
        }
        return transformer;
    }

    @Test
    void lookingAtAWorkingTransformerShowsItsStoredInputAndOutput() {
        BlockEntity transformer = transformerWithCoal(2048);
        // 500,000 energy through the bottom face matches the shipped coal recipe's cost, so the
        // tick below runs one job.
        transformer.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).resolve().orElseThrow().receiveEnergy(500_000, false);
        game.tick();
        JadeRuntime jade = JadeRuntime.load();
        assertEquals(1, jade.itemStorage(game.player, transformer).size());
        List<ItemView> views = jade.itemViews(game.player, transformer);
        // One job used 128 coal, leaving 2048 − 128 = 1920, and put its 80 results in the output.
        assertEquals(List.of("1920 minecraft:coal", "80 asp:irradiant_uranium"), views.stream().map(v -> v.item.toString()).toList());
        // 1920 is labelled 1K, and the next test labels 2,500,000 as 2M, so the fraction is
        // dropped rather than rounded. 80 keeps its plain form.
        assertEquals(List.of("1K", "80"), views.stream().map(v -> v.text).toList());
    }

    @Test
    void anEmptyTransformerShowsNoGroup() {
        BlockEntity transformer = transformerWithCoal(0);
        assertEquals(List.of(), JadeRuntime.load().itemStorage(game.player, transformer));
    }

    @ParameterizedTest
    @CsvSource({"64,", "65,65", "2500000,2M"})
    void onlyCountsOver64GetACompactLabel(int coal, String label) {
        BlockEntity transformer = transformerWithCoal(coal);
        ItemView view = JadeRuntime.load().itemViews(game.player, transformer).get(0);
        // The view's stack keeps the full count even above 64.
        assertEquals(coal, view.item.m_41613_());
        assertEquals(label, view.text);
    }
}
