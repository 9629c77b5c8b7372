// Stand-in for Minecraft 1.20.1 (game host): a render type is its kind plus the texture it draws with.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a kind name and a texture; the game's render types also carry shader, blending and
 * other render state.
 */
public final class RenderType {
    private final String kind;
    private final ResourceLocation texture;

    private RenderType(String kind, ResourceLocation texture) {
        this.kind = kind;
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110482_(ResourceLocation texture) {
        return new RenderType("entity_no_outline", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    public String kind() {
        return kind;
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && kind.equals(other.kind) && texture.equals(other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, texture);
    }

    @Override
    public String toString() {
        return kind + "[" + texture + "]";
    }
}
