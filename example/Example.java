// The example: does the host's part and no more. It starts the game stand-in, which loads the mod,
// places one of each machine, ticks, opens each machine's screen as a player and prints what it shows.
import java.nio.file.Files;
import java.nio.file.Path;

import host.Game;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import sviluppatore.adv.registry.ModRegistries;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Game game = Game.start(Files.createTempDirectory("asp-config"));
        BlockPos panel = new BlockPos(0, 64, 0);
        BlockPos transformer = new BlockPos(1, 64, 0);
        BlockPos generator = new BlockPos(2, 64, 0);
        game.player.placeBlock(new ItemStack(ModRegistries.QUANTUM_SOLAR_PANEL_ITEM.get()), panel);
        game.player.placeBlock(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER_ITEM.get()), transformer);
        game.player.placeBlock(new ItemStack(ModRegistries.QUANTUM_GENERATOR_ITEM.get()), generator);
        game.level.setSignal(generator, true);
        // A hopper's part: redstone into the transformer through its item handler.
        game.level.m_7702_(transformer).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow()
                .insertItem(0, new ItemStack(Items.REDSTONE, 64), false);
        game.tick(10);
        for (BlockPos pos : new BlockPos[] {panel, transformer, generator}) {
            game.player.useBlock(pos);
            game.tick();
            GuiGraphics graphics = new GuiGraphics();
            game.minecraft.screen.m_88315_(graphics, 0, 0, 0.0F);
            System.out.println("== " + game.level.m_8055_(pos));
            graphics.textStrings().forEach(text -> System.out.println("  " + text));
        }
    }
}
