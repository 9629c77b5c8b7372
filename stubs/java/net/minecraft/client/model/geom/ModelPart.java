// Stand-in for Minecraft 1.20.1 (game host): a baked model part; renders its cubes as quads, then its children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

public final class ModelPart {
    /**
     * This offset is the only thing that moves the part; the game's part also turns by its
     * rotation angles after the translate.
     */
    public float x;
    public float y;
    public float z;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        poseStack.m_85836_();
        // Poses and boxes are in pixels; a block is 16 of them.
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (Cube cube : cubes) {
            for (Quad quad : cube.quads) {
                for (int i = 0; i < 4; i++) {
                    consumer.m_252986_(pose.m_252922_(), quad.corners[i * 3] / 16.0F, quad.corners[i * 3 + 1] / 16.0F, quad.corners[i * 3 + 2] / 16.0F)
                            .m_6122_(255, 255, 255, 255)
                            .m_7421_(quad.uvs[i * 2], quad.uvs[i * 2 + 1])
                            .m_86008_(overlay)
                            .m_85969_(light)
                            .m_252939_(pose.m_252943_(), quad.nx, quad.ny, quad.nz)
                            .m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104301_(poseStack, consumer, light, overlay);
        }
        poseStack.m_85849_();
    }

    private record Quad(float nx, float ny, float nz, float[] corners, float[] uvs) {
    }

    /** One box with the usual box texture layout: top faces in the first row, the sides below them. */
    public static final class Cube {
        private final List<Quad> quads = new ArrayList<>(6);

        public Cube(CubeListBuilder.Cube box, int textureWidth, int textureHeight) {
            float x0 = box.x(), y0 = box.y(), z0 = box.z();
            float w = box.width(), h = box.height(), d = box.depth();
            float x1 = x0 + w, y1 = y0 + h, z1 = z0 + d;
            float u = box.u(), v = box.v(), tw = textureWidth, th = textureHeight;
            face(0, -1, 0, u + d, v, u + d + w, v + d, tw, th, x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0);
            face(0, 1, 0, u + d + w, v, u + d + w + w, v + d, tw, th, x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1);
            face(-1, 0, 0, u, v + d, u + d, v + d + h, tw, th, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
            face(0, 0, -1, u + d, v + d, u + d + w, v + d + h, tw, th, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
            face(1, 0, 0, u + d + w, v + d, u + d + w + d, v + d + h, tw, th, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
            face(0, 0, 1, u + d + w + d, v + d, u + d + w + d + w, v + d + h, tw, th, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        }

        // Corners run (uMax, vMin), (uMin, vMin), (uMin, vMax), (uMax, vMax).
        private void face(float nx, float ny, float nz, float u0, float v0, float u1, float v1, float tw, float th, float... corners) {
            float[] uvs = {u1 / tw, v0 / th, u0 / tw, v0 / th, u0 / tw, v1 / th, u1 / tw, v1 / th};
            quads.add(new Quad(nx, ny, nz, corners, uvs));
        }
    }
}
