// Stand-in for Jade: common (server) registration.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import snownee.jade.api.view.IServerExtensionProvider;

public interface IWailaCommonRegistration {
    <T> void registerItemStorage(IServerExtensionProvider<T, ItemStack> provider, Class<? extends T> target);
}
