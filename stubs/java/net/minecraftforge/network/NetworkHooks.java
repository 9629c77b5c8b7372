// Stand-in for Forge 1.20.1: opens a menu on the server and its screen on the client.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    /**
     * The server menu comes from the provider; the client menu from the menu type's factory, which
     * reads pos from the buffer the server wrote, as the open-screen packet carries it.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.m_6915_();
        int containerId = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.player == null) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130064_(pos);
        AbstractContainerMenu clientMenu = menu.getType().create(containerId, minecraft.player.m_150109_(), buffer);
        menu.remote = clientMenu;
        minecraft.player.f_36096_ = clientMenu;
        menu.m_150429_();
        minecraft.openMenuScreen(menu.getType(), clientMenu, provider.m_5446_());
    }
}
