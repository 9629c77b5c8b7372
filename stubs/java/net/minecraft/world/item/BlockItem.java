// Stand-in for Minecraft 1.20.1 (game host): an item that places its block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Placing plays no sound, checks no collision or survival and calls no setPlacedBy before
        // the stack shrinks, unlike vanilla.
        BlockPlaceContext placement = new BlockPlaceContext(context);
        if (!placement.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(placement);
        if (state == null || !context.m_43725_().m_7731_(placement.m_8083_(), state, 11)) return InteractionResult.FAIL;
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }
}
