// Stand-in for Minecraft 1.20.1 (game host): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /**
     * Creative building: placed items are not used up, broken blocks drop nothing.
     */
    public boolean f_35937_;
    public boolean f_35938_ = true;
}
