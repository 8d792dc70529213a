// Stand-in for Minecraft 1.20.1, not the real thing: an NBT compound of bytes, ints, longs, strings and compounds, with NBT binary I/O.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public int m_128451_(String key) { return tags.get(key) instanceof Number number ? number.intValue() : 0; }
    public long m_128454_(String key) { return tags.get(key) instanceof Number number ? number.longValue() : 0L; }
    public String m_128461_(String key) { return tags.get(key) instanceof String string ? string : ""; }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public void m_128365_(String key, CompoundTag value) { tags.put(key, value); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public Set<String> m_128431_() { return tags.keySet(); }

    /**
     * A type of 99 matches nothing here; Minecraft treats 99 as any numeric tag.
     */
    public boolean m_128425_(String key, int type) { return tags.containsKey(key) && type(tags.get(key)) == type; }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value));
        return copy;
    }

    private static int type(Object value) {
        return value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof String ? 8 : 10;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(type(value));
            out.writeUTF(entry.getKey());
            if (value instanceof Byte b) out.writeByte(b);
            else if (value instanceof Integer i) out.writeInt(i);
            else if (value instanceof Long l) out.writeLong(l);
            else if (value instanceof String s) out.writeUTF(s);
            else ((CompoundTag) value).write(out);
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, switch (type) {
                case 1 -> (Object) in.readByte();
                case 3 -> (Object) in.readInt();
                case 4 -> (Object) in.readLong();
                case 8 -> in.readUTF();
                case 10 -> read(in);
                // Lists, arrays, shorts, floats and doubles throw here, though Minecraft reads
                // them, and nesting depth and size go unchecked, unlike Minecraft's loader.
                default -> throw new IOException("Unsupported NBT tag type " + type);
            });
        }
        return tag;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
