// Stand-in for Minecraft 1.20.1 (game host): a registry of values under ids, with numeric ids and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> names = new HashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new HashMap<>();
    private final Map<ResourceLocation, List<ResourceLocation>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Never freezes, so entries can be added at any time, unlike the game's registries, which
     * refuse new ones once frozen.
     */
    public T register(ResourceLocation name, T value) {
        T existing = byName.get(name);
        if (existing != null) {
            return existing;
        }
        byName.put(name, value);
        names.put(value, name);
        ids.put(value, byId.size());
        byId.add(value);
        return value;
    }

    public int m_7447_(T value) {
        return ids.getOrDefault(value, -1);
    }

    public T m_7942_(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    public ResourceLocation getKey(T value) {
        return names.get(value);
    }

    public T get(ResourceLocation name) {
        return byName.get(name);
    }

    public boolean containsKey(ResourceLocation name) {
        return byName.containsKey(name);
    }

    public Map<ResourceLocation, T> entries() {
        return java.util.Collections.unmodifiableMap(byName);
    }

    public void bindTag(ResourceLocation tag, List<ResourceLocation> values) {
        tags.put(tag, List.copyOf(values));
    }

    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        List<ResourceLocation> values = tags.get(tag.f_203868_());
        if (values == null) {
            return Optional.empty();
        }
        List<Holder<T>> holders = new ArrayList<>();
        for (ResourceLocation value : values) {
            T entry = byName.get(value);
            if (entry != null) {
                holders.add(Holder.direct(entry));
            }
        }
        return Optional.of(new HolderSet.Named<>(tag, holders));
    }
}
