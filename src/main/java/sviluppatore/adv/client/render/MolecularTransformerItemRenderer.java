/*
 * Draws the molecular transformer as an item by reusing the block renderer's static drawing path.
 * The public constructor builds a MolecularTransformerModel from the part that entityModelSet
 * gives for MolecularTransformerModel.LAYER. The protected constructor lets a subclass supply its
 * own model, and the render method passes that model to MolecularTransformerRenderer.renderModel.
 */
package sviluppatore.adv.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import sviluppatore.adv.client.model.MolecularTransformerModel;

public class MolecularTransformerItemRenderer extends BlockEntityWithoutLevelRenderer {
    protected MolecularTransformerModel model;

    public MolecularTransformerItemRenderer(BlockEntityRenderDispatcher blockEntityRendererProvider, EntityModelSet entityModelSet) {
        this(blockEntityRendererProvider, entityModelSet, new MolecularTransformerModel(entityModelSet.m_171103_(MolecularTransformerModel.LAYER)));
    }

    protected MolecularTransformerItemRenderer(BlockEntityRenderDispatcher blockEntityRendererProvider, EntityModelSet entityModelSet, MolecularTransformerModel model) {
        super(blockEntityRendererProvider, entityModelSet);
        this.model = model;
    }

    /**
     * Draws the same thing for every stack and display context: the opaque and work-zone parts
     * with the fixed MODEL_TEXTURE. The animated core is never drawn, because renderModel takes no
     * block entity to test.
     */
    @Override
    public void m_108829_(@NotNull ItemStack stack, @NotNull ItemDisplayContext displayContext, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        MolecularTransformerRenderer.renderModel(this.model, poseStack, buffer, combinedLight, combinedOverlay);
    }
}
