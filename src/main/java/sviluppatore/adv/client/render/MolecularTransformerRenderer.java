/*
 * Renders the molecular transformer block in the world in two passes of the model, opaque parts
 * and work zone, both with the model texture. While the block entity reports itself active, it
 * also draws an animated core as a camera-facing quad cut from a 4x4 sprite sheet. The item
 * renderer calls the static helpers through renderModel, without the core. A ticker kept per
 * renderer instance picks the sprite frame, and each helper flushes its render type right after
 * drawing when the buffer supports it.
 */
package sviluppatore.adv.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.client.model.MolecularTransformerModel;

public class MolecularTransformerRenderer implements BlockEntityRenderer<MolecularTransformerBlockEntity> {
    public static final ResourceLocation MODEL_TEXTURE = ResourceLocation.fromNamespaceAndPath("asp", "textures/models/texturemoleculartransformer.png");
    public static final ResourceLocation PLASMA_TEXTURE = ResourceLocation.fromNamespaceAndPath("asp", "textures/models/plazma.png");
    protected MolecularTransformerModel model;
    /**
     * One instance field serves every block entity this renderer draws, and each active block
     * rendered in a frame adds one to it. Several active blocks therefore make the animation run
     * faster.
     */
    protected int ticker;

    public MolecularTransformerRenderer(BlockEntityRendererProvider.Context context) {
        this(context, new MolecularTransformerModel(context.m_173582_(MolecularTransformerModel.LAYER)));
    }

    /**
     * Lets a subclass supply a different model. The default constructor builds one from
     * MolecularTransformerModel.LAYER.
     */
    protected MolecularTransformerRenderer(BlockEntityRendererProvider.Context context, MolecularTransformerModel model) {
        this.model = model;
    }

    @Override
    public void m_6922_(MolecularTransformerBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        renderOpaque(this.model, poseStack, buffer, combinedLight, combinedOverlay, this.getModelTexture());
        renderWorkZone(this.model, poseStack, buffer, combinedLight, combinedOverlay, this.getModelTexture());
        // The ticker only moves while the core is drawn, so an inactive block leaves the animation
        // where it stopped.
        if (this.shouldRenderCore(blockEntity)) {
            this.ticker++;
            // With the limit 160 the ticker takes the values 0 to 160. At 160 the frame is 160 mod
            // 16 = 0, and after the wrap it is 0 again, so frame 0 is shown for two steps in a
            // row.
            if (this.ticker > this.getCoreTickerLimit()) {
                this.ticker = 0;
            }

            renderCore(poseStack, buffer, this.ticker, this.getPlasmaTexture());
        }
    }

    /**
     * These four protected methods are override points for subclasses. The static helpers do not
     * consult them, so renderModel always uses MODEL_TEXTURE.
     */
    protected ResourceLocation getModelTexture() {
        return MODEL_TEXTURE;
    }

    protected ResourceLocation getPlasmaTexture() {
        return PLASMA_TEXTURE;
    }

    protected int getCoreTickerLimit() {
        return 160;
    }

    protected boolean shouldRenderCore(MolecularTransformerBlockEntity blockEntity) {
        return blockEntity.isActive();
    }

    public static void renderModel(MolecularTransformerModel model, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        renderOpaque(model, poseStack, buffer, combinedLight, combinedOverlay, MODEL_TEXTURE);
        renderWorkZone(model, poseStack, buffer, combinedLight, combinedOverlay, MODEL_TEXTURE);
    }

    /**
     * Uses the same 0.5, 1.5, 0.5 values and the 180.0F turn about Axis.f_252403_ as
     * renderWorkZone, so both passes of the model line up. Changing one without the other
     * separates the two parts.
     */
    public static void renderOpaque(MolecularTransformerModel model, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay, ResourceLocation texture) {
        RenderType renderType = RenderType.m_110458_(texture);
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 1.5, 0.5);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        model.renderOpaque(poseStack, buffer.m_6299_(renderType), combinedLight, combinedOverlay);
        poseStack.m_85849_();
        flush(buffer, renderType);
    }

    public static void renderWorkZone(MolecularTransformerModel model, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay, ResourceLocation texture) {
        // Draws from the same texture as renderOpaque but through a different render type, so the
        // work zone is batched apart from the opaque parts.
        RenderType renderType = RenderType.m_110482_(texture);
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 1.5, 0.5);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        model.renderWorkZone(poseStack, buffer.m_6299_(renderType), combinedLight, combinedOverlay);
        poseStack.m_85849_();
        flush(buffer, renderType);
    }

    public static void renderCore(PoseStack poseStack, MultiBufferSource buffer, int ticker, ResourceLocation coreTexture) {
        poseStack.m_85836_();
        // The second value is 0.5 here, where the model helpers use 1.5.
        poseStack.m_85837_(0.5, 0.5, 0.5);
        // Billboard: face the camera
        poseStack.m_252781_(Minecraft.m_91087_().f_91063_.m_109153_().m_253121_());
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        // floorMod keeps the index in 0..15 even if the ticker is negative, which matches the 16
        // tiles of the 4x4 sheet passed below. A different grid size needs this 16 changed as
        // well.
        int frameIndex = Math.floorMod(ticker, 16);
        RenderType renderType = RenderType.m_110488_(coreTexture);
        // A halfSize of 0.35 gives a quad 0.7 wide. The colour 192, 255, 255 is applied to all
        // four corners.
        drawFrame(poseStack, buffer.m_6299_(renderType), 0.35F, 4, frameIndex, 192, 255, 255);
        flush(buffer, renderType);
        poseStack.m_85849_();
    }

    /**
     * Only a MultiBufferSource.BufferSource is flushed for the given render type. Any other
     * implementation is left as it is.
     */
    public static void flush(MultiBufferSource buffer, RenderType renderType) {
        if (buffer instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109912_(renderType);
        }
    }

    // Draws one frame of a gridSize x gridSize sprite sheet as a quad
    public static void drawFrame(PoseStack poseStack, VertexConsumer consumer, float halfSize, int gridSize, int frameIndex, int frameRed, int frameGreen, int frameBlue) {
        // Example with gridSize 4 and frameIndex 6: tileSize is 0.25 and the column is 6 % 4 = 2,
        // so U runs from 0.5 to 0.7499. The row is 6 / 4 = 1, so V runs from 0.25 to 0.4999.
        // frameIndex must stay below gridSize squared to keep V within the sheet.
        float tileSize = 1.0F / gridSize;
        float minU = (frameIndex % gridSize) * tileSize;
        // Subtracting 1.0E-4 keeps the far edges just inside the tile, so they do not reach the
        // neighbouring frame.
        float maxU = minU + tileSize - 1.0E-4F;
        float minV = (frameIndex / gridSize) * tileSize;
        float maxV = minV + tileSize - 1.0E-4F;
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        Matrix3f matrix3f = poseStack.m_85850_().m_252943_();
        // The corner at x = -halfSize takes maxU, so the sprite's U direction is mirrored against
        // x.
        vertex(consumer, matrix4f, matrix3f, -halfSize, -halfSize, maxU, maxV, frameRed, frameGreen, frameBlue);
        vertex(consumer, matrix4f, matrix3f, -halfSize, halfSize, maxU, minV, frameRed, frameGreen, frameBlue);
        vertex(consumer, matrix4f, matrix3f, halfSize, halfSize, minU, minV, frameRed, frameGreen, frameBlue);
        vertex(consumer, matrix4f, matrix3f, halfSize, -halfSize, minU, maxV, frameRed, frameGreen, frameBlue);
    }

    public static void vertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f matrix3f, float x, float y, float u, float v, int red, int green, int blue) {
        // Alpha is fixed at 255. The overlay, the 15728880 value and the 0, 0, 1 vector are
        // constants for every corner, so the core does not use the combinedLight or
        // combinedOverlay of the block render call.
        consumer.m_252986_(matrix4f, x, y, 0.0F).m_6122_(red, green, blue, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(matrix3f, 0.0F, 0.0F, 1.0F).m_5752_();
    }
}
