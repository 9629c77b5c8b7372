// Stand-in for Minecraft 1.20.1 (game host): the cause of damage.
package net.minecraft.world.damagesource;

public record DamageSource(String id) {
}
