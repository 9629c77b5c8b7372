// Stand-in for Minecraft 1.20.1 (game host): a registry whose missing entries read as a default (air for items).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends Registry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        super(key);
        this.defaultKey = defaultKey;
    }

    @Override
    public T m_7942_(int id) {
        T value = super.m_7942_(id);
        return value != null ? value : get(defaultKey);
    }

    @Override
    public int m_7447_(T value) {
        int id = super.m_7447_(value);
        return id >= 0 ? id : super.m_7447_(get(defaultKey));
    }
}
