// Stand-in for Jade: the runtime that finds @WailaPlugin classes, runs them and gives the item views for a target.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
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

public final class JadeRuntime {
    private record ServerEntry(Class<?> target, IServerExtensionProvider<Object, ItemStack> provider) {
    }

    private record BlockAccessor(Level getLevel, Player getPlayer, BlockEntity getTarget)
            implements Accessor<BlockEntity> {
    }

    private final List<IWailaPlugin> plugins;
    private final List<ServerEntry> itemStorage = new ArrayList<>();
    private final List<IClientExtensionProvider<ItemStack, ItemView>> itemStorageClient = new ArrayList<>();

    /** Runs each plug-in's register, then each one's registerClient. */
    public JadeRuntime(List<? extends IWailaPlugin> plugins) {
        this.plugins = List.copyOf(plugins);
        IWailaCommonRegistration common = new IWailaCommonRegistration() {
            @SuppressWarnings("unchecked")
            public <T> void registerItemStorage(IServerExtensionProvider<T, ItemStack> provider, Class<? extends T> target) {
                itemStorage.add(new ServerEntry(target, (IServerExtensionProvider<Object, ItemStack>) provider));
            }
        };
        IWailaClientRegistration client = itemStorageClient::add;
        this.plugins.forEach(p -> p.register(common));
        this.plugins.forEach(p -> p.registerClient(client));
    }

    /** Finds the @WailaPlugin classes on the classpath, constructs them and runs them. */
    public static JadeRuntime load() {
        List<IWailaPlugin> found = new ArrayList<>();
        for (Class<?> cls : host.Scan.annotated(WailaPlugin.class)) {
            try {
                var constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                found.add((IWailaPlugin) constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot construct Jade plugin " + cls.getName(), e);
            }
        }
        return new JadeRuntime(found);
    }

    public List<IWailaPlugin> plugins() {
        return plugins;
    }

    /**
     * The item storage groups Jade shows for a block entity the player looks at: the first server provider
     * registered for a class the target is an instance of, then the client provider with the same uid.
     * Empty when no provider matches or the server provider gives no groups.
     */
    public List<ClientViewGroup<ItemView>> itemStorage(ServerPlayer player, BlockEntity target) {
        ServerEntry entry = itemStorage.stream().filter(e -> e.target().isInstance(target)).findFirst().orElse(null);
        if (entry == null) {
            return List.of();
        }
        Level level = target.m_58904_() != null ? target.m_58904_() : player.m_9236_();
        List<ViewGroup<ItemStack>> groups = entry.provider().getGroups(player, (ServerLevel) level, target, true);
        if (groups == null || groups.isEmpty()) {
            return List.of();
        }
        for (IClientExtensionProvider<ItemStack, ItemView> client : itemStorageClient) {
            if (client.getUid().equals(entry.provider().getUid())) {
                List<ClientViewGroup<ItemView>> views = client.getClientGroups(new BlockAccessor(level, player, target), groups);
                return views == null ? List.of() : views;
            }
        }
        return List.of();
    }

    /** All item views of itemStorage, in order. */
    public List<ItemView> itemViews(ServerPlayer player, BlockEntity target) {
        List<ItemView> out = new ArrayList<>();
        itemStorage(player, target).forEach(g -> out.addAll(g.views));
        return out;
    }
}
