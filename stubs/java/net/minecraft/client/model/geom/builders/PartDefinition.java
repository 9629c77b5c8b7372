// Stand-in for Minecraft 1.20.1 (game host): one model part's cubes, pose and child parts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes.cubes();
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(textureWidth, textureHeight)));
        List<ModelPart.Cube> bakedCubes = cubes.stream()
                .map(cube -> new ModelPart.Cube(cube, textureWidth, textureHeight))
                .toList();
        ModelPart part = new ModelPart(bakedCubes, baked);
        // Only the pose's offset is copied; the game's bake also applies the pose's rotations and
        // stores the pose as the part's initial one.
        part.x = pose.x();
        part.y = pose.y();
        part.z = pose.z();
        return part;
    }
}
