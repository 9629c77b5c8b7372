// Stand-in for Minecraft 1.20.1 (game host): chained per-vertex attribute sink.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * Abstract here; a default method in the game.
     */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_85969_(int light);

    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);

    void m_5752_();
}
