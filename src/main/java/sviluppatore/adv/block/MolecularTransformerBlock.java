/*
 * Builds a MolecularTransformerBlockEntity for each position and gives it a ticker that runs
 * serverTick. It guards the drop of stored items across two calls: m_5707_ flags the block entity
 * when the player's f_35937_ ability is set, and m_6810_ reads that flag before dropping. A state
 * change that keeps the same block leaves the contents in place.
 */
package sviluppatore.adv.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

/**
 * ACTIVE follows the running job. A creative player's break marks the block entity first, so its
 * removal drops nothing.
 */
public class MolecularTransformerBlock extends ActiveMachineBlock {
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MolecularTransformerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A level with f_46443_ set gets no ticker, so serverTick runs only on the other side. The
        // registered transformer type is passed along with the requested type.
        return level.f_46443_ ? null : m_152132_(type, ModRegistries.MOLECULAR_TRANSFORMER_BE.get(), MolecularTransformerBlockEntity::serverTick);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Only a transformer block entity still at pos is flagged. Players without f_35937_ leave
        // it unflagged, so their break drops normally.
        if (player.m_150110_().f_35937_ && level.m_7702_(pos) instanceof MolecularTransformerBlockEntity transformer) {
            transformer.beginCreativeRemoval();
        }
        // The super call runs whether or not the flag was set.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // An ACTIVE change keeps the block, so only a real removal drops the stored items.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof MolecularTransformerBlockEntity transformer
                && !transformer.isCreativeRemoval()) {
            // Skipped once isCreativeRemoval is true. The super call below still runs in every
            // case.
            transformer.dropContents();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
