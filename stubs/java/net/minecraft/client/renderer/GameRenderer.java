// Stand-in for Minecraft 1.20.1 (game host): the game renderer's camera and GUI shader.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private final Camera camera = new Camera();

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public Camera m_109153_() {
        return camera;
    }
}
