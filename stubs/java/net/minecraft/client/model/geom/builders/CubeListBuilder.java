// Stand-in for Minecraft 1.20.1 (game host): collects boxes (in pixels) with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /**
     * Boxes here carry no mirror flag and no inflation, unlike the boxes made by the game's
     * builder.
     */
    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Cube(u, v, x, y, z, width, height, depth));
        return this;
    }

    public List<Cube> cubes() {
        return List.copyOf(cubes);
    }
}
