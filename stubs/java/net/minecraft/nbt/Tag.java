// Stand-in for Minecraft 1.20.1 (game host): an NBT value. Numbers, strings and booleans are kept as Java values inside compounds and lists.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();

    /**
     * The game's type id of a value kept in a compound: 1 byte (booleans), 3 int, 4 long, 5 float,
     * 6 double, 8 string, 9 list, 10 compound.
     */
    static byte typeOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte || value instanceof Boolean) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        throw new IllegalArgumentException("Not an NBT value: " + value);
    }

    static Object copyValue(Object value) {
        return value instanceof Tag tag ? tag.copy() : value;
    }
}
