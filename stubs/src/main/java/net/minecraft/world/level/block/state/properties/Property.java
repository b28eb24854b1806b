// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Collection<T> getPossibleValues() { return values; }
    public abstract String getName(T value);

    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.values.equals(values);
    }

    @Override
    public int hashCode() { return 31 * name.hashCode() + values.hashCode(); }

    /**
     * Gives the name then the value list, while Minecraft's form also names the value class.
     */
    @Override
    public String toString() { return name + values; }
}
