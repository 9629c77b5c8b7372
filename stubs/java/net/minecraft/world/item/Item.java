// Stand-in for Minecraft 1.20.1 (game host): an item, with the Forge hooks the mod overrides.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        // Durability forces a stack size of one as in vanilla, but setting both is not rejected
        // here, where vanilla throws.
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize(ItemStack stack) {
        return maxStackSize;
    }

    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public Rarity m_41460_(ItemStack stack) {
        return Rarity.COMMON;
    }

    public int m_6473_() {
        return 0;
    }

    /**
     * The bar methods give fixed values; vanilla shows a bar for a damaged stack, with width and
     * colour from its damage.
     */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    public int m_142158_(ItemStack stack) {
        return 13;
    }

    public int m_142159_(ItemStack stack) {
        return 0xFFFFFF;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public @Nullable SoundEvent m_150681_() {
        return null;
    }

    public @Nullable ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    public @Nullable String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /**
     * Called each player tick for each worn armour item.
     */
    public void onArmorTick(ItemStack stack, Level level, Player player) {
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.getKey(this);
        // Vanilla gives only the path of the id.
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /**
         * Marks nothing, unlike Forge, which makes the item unrepairable.
         */
        public Properties setNoRepair() {
            return this;
        }
    }
}
