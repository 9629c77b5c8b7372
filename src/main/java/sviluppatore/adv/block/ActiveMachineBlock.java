package sviluppatore.adv.block;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A machine whose block state shows whether it is working. ACTIVE starts false; the block entity
 * sets it.
 */
public abstract class ActiveMachineBlock extends MachineBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    protected ActiveMachineBlock() {
        m_49959_(m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder builder) {
        builder.m_61104_(ACTIVE);
    }
}
