// Stand-in for Minecraft 1.20.1 (game host): the camera, facing along the default orientation.
package net.minecraft.client;

import org.joml.Quaternionf;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();

    public Quaternionf m_253121_() {
        return rotation;
    }
}
