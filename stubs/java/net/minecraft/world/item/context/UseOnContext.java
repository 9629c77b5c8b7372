// Stand-in for Minecraft 1.20.1 (game host): an item used on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike vanilla, holds no hand or hit location, only the face and the clicked block.
 */
public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clickedPos;
    private final Direction face;

    public UseOnContext(Level level, @Nullable Player player, ItemStack stack, BlockPos clickedPos, Direction face) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.clickedPos = clickedPos;
        this.face = face;
    }

    protected UseOnContext(UseOnContext context) {
        this(context.level, context.player, context.stack, context.clickedPos, context.face);
    }

    public @Nullable Player m_43723_() {
        return player;
    }

    public Direction m_43719_() {
        return face;
    }

    public ItemStack m_43722_() {
        return stack;
    }

    public Level m_43725_() {
        return level;
    }

    public BlockPos m_8083_() {
        return clickedPos;
    }
}
