// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// A key that is missing or holds another type reads as 0, "", an empty array or a new, detached tag.
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, while the game's CompoundTag uses a HashMap, so its
     * getAllKeys order is not fixed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public void remove(String key) { tags.remove(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public void putInt(String key, int v) { tags.put(key, new ValueTag(TAG_INT, v)); }
    public void putLong(String key, long v) { tags.put(key, new ValueTag(TAG_LONG, v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, new ValueTag(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public void putString(String key, String v) { tags.put(key, new ValueTag(TAG_STRING, v)); }
    public void putIntArray(String key, int[] v) { tags.put(key, new ValueTag(TAG_INT_ARRAY, v)); }
    public void putLongArray(String key, long[] v) { tags.put(key, new ValueTag(TAG_LONG_ARRAY, v)); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    private Object value(String key, Class<?> type) {
        return tags.get(key) instanceof ValueTag t && type.isInstance(t.value) ? t.value : null;
    }

    private Number number(String key) {
        Object v = value(key, Number.class);
        return v == null ? 0 : (Number) v;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    public String getString(String key) {
        Object v = value(key, String.class);
        return v == null ? "" : (String) v;
    }

    public int[] getIntArray(String key) {
        Object v = value(key, int[].class);
        return v == null ? new int[0] : (int[]) v;
    }

    public long[] getLongArray(String key) {
        Object v = value(key, long[].class);
        return v == null ? new long[0] : (long[]) v;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
