// Stand-in for DataFixerUpper: plain replacement that lets the mod's code run here.
package com.mojang.serialization;

// Nothing is encoded or decoded here.
public class MapCodec<A> {
    public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(); }
}
