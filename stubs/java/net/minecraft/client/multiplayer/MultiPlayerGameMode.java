// Stand-in for Minecraft 1.20.1 (game host): client actions, handed straight to the server side.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Player serverPlayer;

    public MultiPlayerGameMode(Player serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** What the server does with a menu button click packet. */
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6366_(serverPlayer, buttonId)) {
            menu.m_38946_();
        }
    }
}
