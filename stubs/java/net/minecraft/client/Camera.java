// Stand-in for Minecraft 1.20.1 (game host): the camera's orientation (identity unless the host turns it).
package net.minecraft.client;

import org.joml.Quaternionf;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();

    public Quaternionf m_253121_() {
        return rotation;
    }

    public void setRotation(Quaternionf rotation) {
        this.rotation.set(rotation);
    }
}
