// Small working replacement for the sviluppatore.ic2 energy library: the wrench that turns or removes IWrenchable blocks.
package sviluppatore.ic2.core.item.tool;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import sviluppatore.ic2.core.block.IWrenchable;

public class Wrench extends Item {
    /** The instance the host registers as ic2:wrench. */
    public static final Wrench WRENCH = new Wrench(new Item.Properties().m_41487_(1));

    public Wrench(Item.Properties properties) {
        super(properties);
    }

    /**
     * Turns the block to the clicked face where it allows that; otherwise removes it and drops its
     * wrench drop (at its drop rate) when it allows removal, else fails.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!(level.m_7702_(pos) instanceof IWrenchable target)) {
            return InteractionResult.PASS;
        }
        Player player = context.m_43723_();
        int face = context.m_43719_().m_122411_();
        if (target.getFacing() != face && target.wrenchCanSetFacing(player, face)) {
            target.setFacing((short) face);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (!target.wrenchCanRemove(player)) {
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            ItemStack drop = target.getWrenchDrop(player);
            boolean dropped = ThreadLocalRandom.current().nextFloat() < target.getWrenchDropRate();
            level.m_46961_(pos, false);
            if (dropped && drop != null && !drop.m_41619_()) {
                Block.m_49840_(level, pos, drop);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
