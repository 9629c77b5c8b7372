// Stand-in for Minecraft 1.20.1 (game host): the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, PLAYERS
}
