package sviluppatore.adv;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import sviluppatore.adv.config.AdvConfig;
import sviluppatore.adv.registry.ModRegistries;

/**
 * The mod's entry point. The config is loaded before anything registers, so the panel tiers read
 * their values from it.
 */
@Mod("asp")
public final class AspMod {
    public AspMod() {
        AdvConfig.load();
        ModRegistries.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
