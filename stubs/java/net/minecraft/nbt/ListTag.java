// Stand-in for Minecraft 1.20.1 (game host): a list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixes element types freely; the game's list rejects mixed types.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
