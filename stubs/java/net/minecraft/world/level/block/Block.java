// Stand-in for Minecraft 1.20.1 (game host): a block, with the hooks the host calls when it is used, placed, broken or replaced.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    /** Block loot tables as the host loads them: block id to the item ids dropped. */
    public static final Map<ResourceLocation, List<ResourceLocation>> LOOT_TABLES = new HashMap<>();
    protected final StateDefinition f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder builder = new StateDefinition.Builder(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_();
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder builder) {
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    @Override
    public Item m_5456_() {
        return BlockItem.BY_BLOCK.getOrDefault(this, Items.f_41852_);
    }

    public SoundType m_49962_(BlockState state) {
        return soundType;
    }

    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Empty here; the game's spawns break particles, angers piglins at guarded blocks and emits a
     * game event.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /**
     * Called when the block at pos is replaced by another state. A different block removes the
     * block entity.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_155947_() && !newState.m_60713_(this)) {
            level.m_46747_(pos);
        }
    }

    /**
     * Drops each item the block's loot table names; a block with no table drops nothing.
     */
    public void dropResources(BlockState state, Level level, BlockPos pos) {
        // Each named item drops once, count one; the game's static dropResources rolls the loot
        // table, on server levels only.
        for (ResourceLocation item : LOOT_TABLES.getOrDefault(BuiltInRegistries.BLOCK.getKey(this), List.of())) {
            m_49840_(level, pos, new ItemStack(BuiltInRegistries.f_257033_.get(item)));
        }
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.f_46443_ && !stack.m_41619_()) {
            // Drops land at the exact centre, and the doTileDrops rule is not checked, unlike the
            // game, which jitters position and honours that rule.
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
