// Stand-in for Forge 1.20.1: collects model layers and block entity renderers on the mod bus.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            layers.put(layer, definition);
        }

        /** Each registered layer's definition, built now. */
        public Map<ModelLayerLocation, LayerDefinition> definitions() {
            Map<ModelLayerLocation, LayerDefinition> built = new LinkedHashMap<>();
            layers.forEach((layer, supplier) -> built.put(layer, supplier.get()));
            return built;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
            return providers;
        }
    }
}
