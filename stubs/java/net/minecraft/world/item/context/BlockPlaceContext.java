// Stand-in for Minecraft 1.20.1 (game host): where a use would place a block: the clicked block if it can be replaced, else the one beside
// the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context);
        BlockPos clicked = context.m_8083_();
        placePos = context.m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    public boolean m_7059_() {
        return m_43725_().m_8055_(placePos).m_247087_();
    }

    @Override
    public BlockPos m_8083_() {
        return placePos;
    }
}
