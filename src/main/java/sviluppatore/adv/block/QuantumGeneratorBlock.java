/*
 * Makes a QuantumGeneratorBlockEntity for each position. Outside levels with f_46443_ set, it
 * hands the registered generator type and QuantumGeneratorBlockEntity::serverTick to m_152132_ for
 * ticking.
 */
package sviluppatore.adv.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import sviluppatore.adv.blockentity.QuantumGeneratorBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

/**
 * ACTIVE follows the block entity: it is set while a redstone signal makes the generator produce.
 */
public class QuantumGeneratorBlock extends ActiveMachineBlock {
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new QuantumGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Gives no ticker when level.f_46443_ is set, so the generator's serverTick never runs on
        // that side.
        return level.f_46443_ ? null : m_152132_(type, ModRegistries.QUANTUM_GENERATOR_BE.get(), QuantumGeneratorBlockEntity::serverTick);
    }
}
