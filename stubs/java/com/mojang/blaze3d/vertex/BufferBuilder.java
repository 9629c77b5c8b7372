// Stand-in for Minecraft 1.20.1 (game host): a VertexConsumer that keeps every finished vertex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private final Vector3f pos = new Vector3f();
    private final Vector3f normal = new Vector3f();
    private int red = 255, green = 255, blue = 255, alpha = 255, overlay, light;
    private float u, v;
    private boolean started;

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        pose.transformPosition(x, y, z, pos);
        started = true;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        matrix.transform(x, y, z, normal).normalize();
        return this;
    }

    @Override
    public void m_5752_() {
        if (!started) {
            throw new IllegalStateException("endVertex without a vertex position");
        }
        vertices.add(new Vertex(pos.x, pos.y, pos.z, red, green, blue, alpha, u, v, overlay, light, normal.x, normal.y, normal.z));
        started = false;
    }

    /**
     * The recorded vertices, for tests to read; the game's BufferBuilder packs vertices into a
     * byte buffer instead.
     */
    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }
}
