// Stand-in for Minecraft 1.20.1 (game host): what every block shares: its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.soundType = properties.soundType;
    }

    public static class Properties {
        SoundType soundType = SoundType.f_56742_;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * Ignores strength; the game sets hardness and blast resistance from it.
         */
        public Properties m_60978_(float strength) {
            return this;
        }
    }
}
