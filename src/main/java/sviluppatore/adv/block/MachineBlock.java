/*
 * Base class for the mod's machine blocks. On the server side, NetworkHooks.openScreen opens the
 * menu only when the block entity at pos is a MenuProvider and the player is a ServerPlayer, and
 * it sends pos along with the open request. The return value is then derived from level.f_46443_
 * alone.
 */
package sviluppatore.adv.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shared by the mod's machines: using the block opens its block entity's menu on the server.
 */
public abstract class MachineBlock extends BaseEntityBlock {
    protected MachineBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All three checks must hold. A block entity that is not a MenuProvider, or a player that
        // is not a ServerPlayer, falls through silently and opens nothing.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof MenuProvider provider && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, provider, pos);
        }
        // The outcome depends only on level.f_46443_, so it is the same whether or not a menu was
        // opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
