// Stand-in for Jade: client registration.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.ItemView;

public interface IWailaClientRegistration {
    void registerItemStorageClient(IClientExtensionProvider<ItemStack, ItemView> provider);
}
