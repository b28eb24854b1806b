// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

// One class for the number, string and array tags: a type id and its value (Number, String, int[] or long[]).
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() {
        return value instanceof int[] a ? new ValueTag(id, a.clone()) : value instanceof long[] a ? new ValueTag(id, a.clone()) : this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value); }

    @Override
    public int hashCode() { return Arrays.deepHashCode(new Object[] {value}) + id; }

    @Override
    public String toString() {
        return value instanceof int[] a ? Arrays.toString(a) : value instanceof long[] a ? Arrays.toString(a)
                : value instanceof String s ? '"' + s + '"' : String.valueOf(value);
    }
}
