package sviluppatore.adv.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Block model of the transformer: an opaque body (base, top and four corner pillars) around a
 * central work-zone cube, kept as a separate part so the renderer can draw it with its own render
 * type.
 */
public class MolecularTransformerModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("asp", "molecular_transformer"), "main");
    protected final ModelPart body;
    protected final ModelPart workZone;

    public MolecularTransformerModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.workZone = root.m_171324_("work_zone");
    }

    /**
     * Coordinates are in pixels with y pointing down; the renderer flips the model, so y 24 is the
     * bottom of the block and y 8 its top.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-8.0F, -4.0F, -8.0F, 16.0F, 4.0F, 16.0F)
                        .m_171514_(0, 20).m_171481_(-8.0F, -16.0F, -8.0F, 16.0F, 4.0F, 16.0F)
                        .m_171514_(0, 40).m_171481_(-8.0F, -12.0F, -8.0F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(8, 40).m_171481_(6.0F, -12.0F, -8.0F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(16, 40).m_171481_(-8.0F, -12.0F, 6.0F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(24, 40).m_171481_(6.0F, -12.0F, 6.0F, 2.0F, 8.0F, 2.0F),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        // The work zone fills the space between the pillars, centred on the middle of the block.
        root.m_171599_("work_zone", CubeListBuilder.m_171558_()
                        .m_171514_(32, 40).m_171481_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public void renderOpaque(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        this.body.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }

    public void renderWorkZone(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        this.workZone.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
