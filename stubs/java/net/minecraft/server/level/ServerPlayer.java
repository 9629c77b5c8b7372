// Stand-in for Minecraft 1.20.1 (game host): the server's player, with the actions a person takes: using items and blocks, breaking blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * Uses the item in the main hand on the face of the block at pos (the item's own use, as when
     * sneaking).
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        ItemStack stack = m_6844_(EquipmentSlot.MAINHAND);
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(level, this, stack, pos, face));
    }

    /**
     * Puts stack in the main hand and places it at pos, which must hold air.
     */
    public InteractionResult placeBlock(ItemStack stack, BlockPos pos) {
        m_8061_(EquipmentSlot.MAINHAND, stack);
        return useItemOn(pos, Direction.UP);
    }

    public InteractionResult useBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, this, InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
    }

    /**
     * Breaks the block as a player: the block's playerWillDestroy, then its removal, with drops
     * unless the player builds in creative.
     */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        state.m_60734_().m_5707_(level, pos, state, this);
        return level.m_46961_(pos, !m_150110_().f_35937_);
    }
}
