/*
 * Hooks client-only setup for the "asp" mod into the mod event bus. It binds three menu types to
 * the screens that display them, tints two solar helmets by their stored colour, and registers the
 * molecular transformer's model layer and block-entity renderer. Each method is a separate bus
 * listener, and none of them share state.
 */
package sviluppatore.adv.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import sviluppatore.adv.client.model.MolecularTransformerModel;
import sviluppatore.adv.client.render.MolecularTransformerRenderer;
import sviluppatore.adv.item.DyeableSolarHelmet;
import sviluppatore.adv.registry.ModRegistries;

@Mod.EventBusSubscriber(
        modid = "asp",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The screen bindings go through enqueueWork so they run on the main client thread instead
        // of inside the parallel setup phase.
        event.enqueueWork(() -> {
            // Each call pairs a registered menu type with a factory that builds the screen from
            // the menu, the player inventory and the title.
            MenuScreens.m_96206_(
                    ModRegistries.SOLAR_PANEL_MENU.get(),
                    (menu, inventory, title) -> new SolarPanelScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                    ModRegistries.MOLECULAR_TRANSFORMER_MENU.get(),
                    (menu, inventory, title) -> new MolecularTransformerScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                    ModRegistries.QUANTUM_GENERATOR_MENU.get(),
                    (menu, inventory, title) -> new QuantumGeneratorScreen(menu, inventory, title)
            );
        });
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(
                (stack, tintIndex) -> {
                    // Only tint layer 0 is coloured. A result of -1 means no tint, so every other
                    // layer keeps its texture colours.
                    if (tintIndex != 0) {
                        return -1;
                    }
                    Item item = stack.m_41720_();
                    // The colour comes from the helmet's m_41121_ for this stack. Any other item
                    // registered here falls back to no tint.
                    if (item instanceof DyeableSolarHelmet helmet) {
                        return helmet.m_41121_(stack);
                    }
                    return -1;
                },
                ModRegistries.HYBRID_SOLAR_HELMET.get(),
                ModRegistries.ULTIMATE_SOLAR_HELMET.get()
        );
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The mesh behind MolecularTransformerModel.LAYER is supplied by createBodyLayer.
        event.registerLayerDefinition(MolecularTransformerModel.LAYER, MolecularTransformerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModRegistries.MOLECULAR_TRANSFORMER_BE.get(),
                MolecularTransformerRenderer::new
        );
    }
}
