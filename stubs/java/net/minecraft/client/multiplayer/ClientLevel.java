// Stand-in for Minecraft 1.20.1 (game host): the client's copy of the level; its block entities are its own, empty ones.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
