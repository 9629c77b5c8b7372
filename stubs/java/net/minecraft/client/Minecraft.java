// Stand-in for Minecraft 1.20.1 (game host): the client: screens, item colours, baked models, block entity rendering.
package net.minecraft.client;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    /**
     * Fixed here; the game derives its GUI size from the window size and GUI scale.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;
    @Nullable
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    @Nullable
    public MultiPlayerGameMode f_91072_;
    @Nullable
    public Player player;
    @Nullable
    public Screen screen;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private EntityModelSet entityModels = new EntityModelSet(Map.of());
    private Map<Item, ItemColor> itemColors = Map.of();

    public Minecraft() {
        // Each new client replaces the one m_91087_ returns.
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Client start: item colours, then model layers (baked into the model set), then block entity renderers. */
    public void startClient(IEventBus modBus) {
        // Only these three registration events reach the mod bus here.
        RegisterColorHandlersEvent.Item colors = new RegisterColorHandlersEvent.Item();
        modBus.post(colors);
        itemColors = Map.copyOf(colors.colors());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        entityModels = new EntityModelSet(layers.definitions());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        blockEntityRenderDispatcher.createRenderers(renderers.providers(), entityModels);
    }

    public void setScreen(@Nullable Screen screen) {
        if (screen != null) {
            // The screen being replaced gets no removed call, unlike the game's setScreen.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
        this.screen = screen;
    }

    public void openMenuScreen(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        setScreen(MenuScreens.create(type, menu, player.m_150109_(), title));
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public int itemColor(ItemStack stack, int tintIndex) {
        ItemColor color = itemColors.get(stack.m_41720_());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    /** One frame of the client level's block entities; a BufferSource gets every batch ended. */
    public void renderLevel(MultiBufferSource buffer) {
        if (f_91073_ != null) {
            for (BlockEntity blockEntity : f_91073_.blockEntities()) {
                // Each block entity renders at partial tick zero with a fresh pose stack, and
                // nothing else of the level is drawn.
                blockEntityRenderDispatcher.render(blockEntity, 0.0F, new PoseStack(), buffer);
            }
        }
        if (buffer instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.endBatch();
        }
    }
}
