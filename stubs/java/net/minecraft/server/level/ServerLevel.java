// Stand-in for Minecraft 1.20.1 (game host): the server's level. Each block change is sent to the client level, as the game's chunk updates do.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ClientLevel client;

    public ServerLevel() {
        super(false);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        if (changed && client != null) client.m_7731_(pos, state, flags);
        return changed;
    }
}
