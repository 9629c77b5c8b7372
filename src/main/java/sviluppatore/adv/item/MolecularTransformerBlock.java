/*
 * Block item that provides a client-side custom renderer, a MolecularTransformerItemRenderer built
 * from two values of the Minecraft instance.
 */
package sviluppatore.adv.item;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import sviluppatore.adv.client.render.MolecularTransformerItemRenderer;

public class MolecularTransformerBlock extends BlockItem {

    public MolecularTransformerBlock(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            protected BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first getCustomRenderer call and reused afterwards, so
                // createItemRenderer runs at most once per extensions object.
                if (renderer == null) {
                    renderer = createItemRenderer(Minecraft.m_91087_());
                }
                return renderer;
            }
        });
    }

    /**
     * Overridable hook; a subclass can return another renderer, which getCustomRenderer then
     * caches the same way.
     */
    protected BlockEntityWithoutLevelRenderer createItemRenderer(Minecraft minecraft) {
        return new MolecularTransformerItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
    }
}
