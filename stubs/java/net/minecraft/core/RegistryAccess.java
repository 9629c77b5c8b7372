// Stand-in for Minecraft 1.20.1 (game host): access to the registries, passed to recipes.
package net.minecraft.core;

public class RegistryAccess {
}
