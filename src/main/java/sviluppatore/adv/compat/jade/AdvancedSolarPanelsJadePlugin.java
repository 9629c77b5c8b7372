/*
 * Feeds Jade's item-storage tooltip for the molecular transformer block entity. One shared
 * provider instance is registered twice: on the common side, where getGroups builds a list of
 * stored stacks from slots 0 and 1, and on the client side, where getClientGroups turns each stack
 * into an item view. The UID returned by getUid ties both registrations to the same provider.
 * Counts above 64 get a compact text label, because the stored amount can exceed what a normal
 * stack shows.
 */
package sviluppatore.adv.compat.jade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.Accessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;
import snownee.jade.api.view.ViewGroup;

import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;

@WailaPlugin("jade")
public final class AdvancedSolarPanelsJadePlugin implements IWailaPlugin {
    /**
     * A single instance is passed to both register and registerClient, so the server and client
     * halves share one provider and one UID.
     */
    private static final MolecularTransformerStorageProvider MOLECULAR_TRANSFORMER_STORAGE
            = new MolecularTransformerStorageProvider();

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerItemStorage(
                MOLECULAR_TRANSFORMER_STORAGE,
                MolecularTransformerBlockEntity.class
        );
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerItemStorageClient(MOLECULAR_TRANSFORMER_STORAGE);
    }

    private static final class MolecularTransformerStorageProvider
            implements IServerExtensionProvider<MolecularTransformerBlockEntity, ItemStack>,
            IClientExtensionProvider<ItemStack, ItemView> {
        private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(
                "asp",
                "molecular_transformer_storage"
        );

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public List<ViewGroup<ItemStack>> getGroups(
                ServerPlayer player,
                ServerLevel world,
                MolecularTransformerBlockEntity target,
                boolean showDetails
        ) {
            // Capacity 2 matches the two slots read below; when both are skipped, no group is
            // returned at all rather than an empty group.
            List<ItemStack> stacks = new ArrayList<>(2);
            addStoredStack(stacks, target, 0);
            addStoredStack(stacks, target, 1);
            return stacks.isEmpty() ? List.of() : List.of(new ViewGroup<>(stacks));
        }

        @Override
        public List<ClientViewGroup<ItemView>> getClientGroups(
                Accessor<?> accessor,
                List<ViewGroup<ItemStack>> groups
        ) {
            // Values of 64 or less pass a null label and keep Jade's default rendering; larger
            // ones get formatCount text, so 1500 shows as "1K".
            return ClientViewGroup.map(groups, stack -> {
                int count = stack.m_41613_();
                return new ItemView(stack, count > 64 ? formatCount(count) : null);
            }, null);
        }

        private static void addStoredStack(
                List<ItemStack> stacks,
                MolecularTransformerBlockEntity target,
                int slot
        ) {
            // The amount comes from the block entity's stored count, not from the slot, and the
            // slot stack only supplies the item; a count of zero or less skips the slot.
            int storedCount = target.getStoredCount(slot);
            if (storedCount <= 0) {
                return;
            }

            ItemStack source = target.getMenuInventory().getStackInSlot(slot);
            // A slot failing the m_41619_ check is skipped even when a count is stored, since
            // there is no item to show.
            if (source.m_41619_()) {
                return;
            }

            // Display copy carrying the stored amount, which may exceed the normal stack size
            ItemStack stored = source.m_41777_();
            stored.m_41764_(storedCount);
            stacks.add(stored);
        }

        /**
         * Divides and truncates rather than rounding: 999 gives "999", 1500 gives "1K", 2,500,000
         * gives "2M", and 1,999,999,999 gives "1G". Negative values fall into the first branch
         * unchanged.
         */
        private static String formatCount(int count) {
            if (count < 1000) {
                return Integer.toString(count);
            }
            if (count < 1000000) {
                return (count / 1000) + "K";
            }
            if (count < 1000000000) {
                return (count / 1000000) + "M";
            }
            return (count / 1000000000) + "G";
        }
    }
}
