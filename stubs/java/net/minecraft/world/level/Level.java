// Stand-in for Minecraft 1.20.1 (game host): a level: blocks, block entities, dropped items, weather and time, and its tick.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public static final int MAX_BUILD_HEIGHT = 320;

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final Set<BlockPos> signals = new HashSet<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private DimensionType dimensionType = new DimensionType(true);
    private Biome biome = new Biome(Biome.Precipitation.RAIN);
    private boolean day = true;
    private boolean raining;
    private boolean thundering;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /**
     * Sets the state. A different block first gets its old block's onRemove; a new entity block
     * gets its block entity, which is given this level and loaded.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored: no neighbour or client updates and no onPlace for the new state;
        // vanilla's server also calls the old state's onRemove when only the state, not the block,
        // changes.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (!old.m_60713_(state.m_60734_())) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null) {
                existing.m_155250_(state);
            } else {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) {
                    created.m_142339_(this);
                    blockEntities.put(pos, created);
                    created.onLoad();
                }
            }
        }
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) state.m_60734_().dropResources(state, this, pos);
        // Always leaves air, where vanilla leaves the block's fluid, and plays no break effect.
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public @Nullable BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.m_7651_();
    }

    /**
     * What saving and loading the chunk does: the block entity is saved, dropped, made anew by its
     * block and loaded from the saved tag.
     */
    public BlockEntity reloadBlockEntity(BlockPos pos) {
        CompoundTag saved = blockEntities.get(pos).m_187480_();
        m_46747_(pos);
        BlockState state = m_8055_(pos);
        BlockEntity loaded = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        loaded.m_142466_(saved);
        loaded.m_142339_(this);
        blockEntities.put(pos, loaded);
        loaded.onLoad();
        return loaded;
    }

    public Collection<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /**
     * No join event and no result; vanilla returns whether the entity was added and Forge posts
     * EntityJoinLevelEvent.
     */
    public void m_7967_(Entity entity) {
        entities.add(entity);
    }

    public List<ItemStack> droppedItems() {
        List<ItemStack> drops = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ItemEntity item) drops.add(item.m_32055_());
        }
        return drops;
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public List<PlayedSound> sounds() {
        return sounds;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public DimensionType m_6042_() {
        return dimensionType;
    }

    public void setSkyLight(boolean skyLight) {
        dimensionType = new DimensionType(skyLight);
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return Holder.direct(biome);
    }

    public void setPrecipitation(Biome.Precipitation precipitation) {
        biome = new Biome(precipitation);
    }

    /**
     * True unless a non-air block stands anywhere above pos, up to the build height.
     */
    public boolean m_45527_(BlockPos pos) {
        // Any block counts, even one light passes through, where vanilla asks whether full sky
        // light reaches pos.
        for (BlockPos other : blocks.keySet()) {
            if (other.m_123341_() == pos.m_123341_() && other.m_123343_() == pos.m_123343_()
                    && other.m_123342_() >= pos.m_123342_() && other.m_123342_() < MAX_BUILD_HEIGHT) {
                return false;
            }
        }
        return true;
    }

    public boolean m_46461_() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public boolean m_46471_() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean m_46470_() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    /**
     * Whether a redstone signal reaches pos, as set with setSignal.
     */
    public boolean m_276867_(BlockPos pos) {
        return signals.contains(pos);
    }

    public void setSignal(BlockPos pos, boolean powered) {
        if (powered) signals.add(pos); else signals.remove(pos);
    }

    /**
     * One game tick: each block entity's ticker for this side, then the level tick event.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : blockEntities()) {
            if (blockEntity.m_58901_()) continue;
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
            }
        }
        // Only the END phase; Forge also posts START, and entities and scheduled block ticks do
        // not run here.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
