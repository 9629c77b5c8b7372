// Stand-in for Minecraft 1.20.1 (game host): the packet buffer, as bytes written and read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    private int next() {
        if (readIndex >= data.length) {
            data = out.toByteArray();
        }
        if (readIndex >= data.length) {
            throw new IndexOutOfBoundsException("readerIndex(" + readIndex + ") exceeds writerIndex(" + data.length + ")");
        }
        return data[readIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeByte(int value) {
        out.write(value);
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            out.write((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | next();
        }
        return value;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            out.write(value & 127 | 128);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        int current;
        do {
            current = next();
            value |= (current & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((current & 128) != 0);
        return value;
    }

    /**
     * No length limit is checked; the game's writeUtf throws for text over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) next();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return m_130070_(location.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos m_130135_() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            return writeBoolean(false);
        }
        writeBoolean(true);
        m_130130_(BuiltInRegistries.f_257033_.m_7447_(stack.m_41720_()));
        // The count goes out as a VarInt, where the game writes it as a single byte.
        m_130130_(stack.m_41613_());
        writeBoolean(stack.m_41783_() != null);
        if (stack.m_41783_() != null) {
            writeTag(stack.m_41783_());
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        Item item = BuiltInRegistries.f_257033_.m_7942_(m_130242_());
        ItemStack stack = new ItemStack(item, m_130242_());
        if (readBoolean()) {
            stack.m_41751_((CompoundTag) readTag());
        }
        return stack;
    }

    /**
     * This is not the game's NBT binary form. Ints and floats take eight bytes here instead of
     * four, and strings carry a VarInt length instead of a two-byte one. Compounds and lists start
     * with a VarInt count, where the game ends compounds with a zero byte and gives lists an
     * element type and a four-byte length.
     */
    private void writeTag(Object value) {
        byte type = Tag.typeOf(value);
        writeByte(type);
        switch (type) {
            case 1 -> writeByte(value instanceof Boolean flag ? (flag ? 1 : 0) : (Byte) value);
            case 3 -> writeLong((Integer) value);
            case 4 -> writeLong((Long) value);
            case 5 -> writeDouble((Float) value);
            case 6 -> writeDouble((Double) value);
            case 8 -> m_130070_((String) value);
            case 9 -> {
                ListTag list = (ListTag) value;
                m_130130_(list.size());
                list.forEach(this::writeTag);
            }
            default -> {
                CompoundTag tag = (CompoundTag) value;
                m_130130_(tag.m_128431_().size());
                for (String key : tag.m_128431_()) {
                    m_130070_(key);
                    writeTag(tag.getRaw(key));
                }
            }
        }
    }

    private Object readTag() {
        int type = next();
        switch (type) {
            case 1: return (byte) next();
            case 3: return (int) readLong();
            case 4: return readLong();
            case 5: return (float) readDouble();
            case 6: return readDouble();
            case 8: return m_130277_();
            case 9: {
                ListTag list = new ListTag();
                for (int i = m_130242_(); i > 0; i--) list.add((Tag) readTag());
                return list;
            }
            default: {
                CompoundTag tag = new CompoundTag();
                for (int i = m_130242_(); i > 0; i--) {
                    String key = m_130277_();
                    tag.putRaw(key, readTag());
                }
                return tag;
            }
        }
    }
}
