// Stand-in for Forge 1.20.1: a Forge view of one of the game's registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;

public interface IForgeRegistry<V> {
    Registry<V> registry();
}
