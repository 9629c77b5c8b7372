// Stand-in for Minecraft 1.20.1 (game host): block entity renderers per type, and drawing one block entity.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    public static final int FULL_BRIGHT = 15728880;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    /** Builds a renderer for each provider, as the game does when its resources load. */
    public void createRenderers(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers, EntityModelSet models) {
        renderers.clear();
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(this, models);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityRenderer<T> getRenderer(T blockEntity) {
        return (BlockEntityRenderer<T>) renderers.get(blockEntity.m_58903_());
    }

    /** Draws the block entity at its block position (camera at the origin); false when it has no renderer. */
    public <T extends BlockEntity> boolean render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        BlockEntityRenderer<T> renderer = getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        BlockPos pos = blockEntity.m_58899_();
        poseStack.m_85836_();
        poseStack.m_85837_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        renderer.m_6922_(blockEntity, partialTick, poseStack, buffer, FULL_BRIGHT, OverlayTexture.f_118083_);
        poseStack.m_85849_();
        return true;
    }
}
