// Stand-in for Minecraft 1.20.1 (game host): a stack of items with a count, a tag and the capabilities its item gives it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider capabilities;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    private ItemStack(ItemLike item, int count, CompoundTag tag) {
        this(item, count, tag, null);
    }

    /** capabilityTag: the saved "ForgeCaps" compound a loaded stack hands to initCapabilities, as Forge does. */
    private ItemStack(ItemLike item, int count, CompoundTag tag, CompoundTag capabilityTag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
        if (this.item != null && this.item != Items.f_41852_) {
            capabilities = this.item.initCapabilities(this, capabilityTag);
        }
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(saved.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        return new ItemStack(item, saved.m_128451_("Count"), saved.m_128425_("tag", 10) ? saved.m_128469_("tag").copy() : null,
                saved.m_128425_("ForgeCaps", 10) ? saved.m_128469_("ForgeCaps") : null);
    }

    /**
     * Writes Count as an int and no ForgeCaps entry, so capability data does not survive a save
     * and load; vanilla writes a byte and Forge adds the caps.
     */
    public CompoundTag m_41739_(CompoundTag saved) {
        saved.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.getKey(m_41720_())));
        saved.m_128405_("Count", count);
        if (tag != null) saved.m_128365_("tag", tag.copy());
        return saved;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }

    public int m_41741_() {
        return m_41619_() ? 64 : item.getMaxStackSize(this);
    }

    public ItemStack m_41777_() {
        // The copy builds fresh capabilities from none, where Forge carries the source's
        // serialized capability data over.
        return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.copy());
    }

    public @Nullable CompoundTag m_41783_() {
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public @Nullable CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag element = m_41737_(key);
        if (element == null) {
            element = new CompoundTag();
            m_41784_().m_128365_(key, element);
        }
        return element;
    }

    public static boolean m_41656_(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_();
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        // Skips Forge's capability compatibility check.
        return first.m_41720_() == second.m_41720_() && Objects.equals(first.tag, second.tag);
    }

    public static boolean m_41728_(ItemStack first, ItemStack second) {
        return first.m_41613_() == second.m_41613_() && m_150942_(first, second);
    }

    public Component m_41786_() {
        // Ignores a custom display name, which vanilla shows first.
        return Component.m_237115_(m_41720_().m_5524_());
    }

    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the name and the item's own lines: no enchantments, advanced lines or Forge tooltip
        // event.
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public Optional<TooltipComponent> m_150921_() {
        // Always empty, where vanilla asks the item.
        return Optional.empty();
    }

    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(capability, null);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
