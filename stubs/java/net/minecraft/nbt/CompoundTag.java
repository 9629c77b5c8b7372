// Stand-in for Minecraft 1.20.1 (game host): a compound NBT tag with typed values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order; the game's compound uses a hash map with no set order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public Object getRaw(String key) {
        return values.get(key);
    }

    public void putRaw(String key, Object value) {
        Tag.typeOf(value);
        values.put(key, value);
    }

    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        byte id = Tag.typeOf(value);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    private Number number(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean flag) return flag ? 1 : 0;
        return value instanceof Number number ? number : 0;
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return number(key).intValue() != 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * The element type is ignored; the game returns an empty list when a non-empty list holds
     * another type.
     */
    public ListTag m_128437_(String key, int elementType) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public boolean m_128456_() {
        return values.isEmpty();
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns the tag just stored; the game's put returns the tag it replaced, or null.
     */
    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, Tag.copyValue(value)));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
