package sviluppatore.adv.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.energy.SolarPanelTier;

/**
 * One block per tier. Each tier has its own block entity type, so the ticker checks the block
 * entity's class rather than one type.
 */
public class SolarPanelBlock extends MachineBlock {
    protected final SolarPanelTier tier;

    public SolarPanelBlock(SolarPanelTier tier) {
        this.tier = tier;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return SolarPanelBlockEntity.create(tier, pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof SolarPanelBlockEntity panel) SolarPanelBlockEntity.serverTick(tickLevel, pos, tickState, panel);
        };
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The charge slots drop only when the block itself goes, not on a state change.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof SolarPanelBlockEntity panel) {
            panel.dropInventory();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
