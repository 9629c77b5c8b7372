// Stand-in for Minecraft 1.20.1 (game host): the sound events the mod and the stone slab use.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_271165_ = new SoundEvent(new ResourceLocation("intentionally_empty"));
    public static final SoundEvent STONE_PLACE = new SoundEvent(new ResourceLocation("block.stone.place"));

    private SoundEvents() {
    }
}
