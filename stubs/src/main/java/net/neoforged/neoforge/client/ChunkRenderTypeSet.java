// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.neoforge.client;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        // Iterates in argument order, unlike NeoForge, which follows chunk-layer order.
        this.types = new LinkedHashSet<>(types);
    }

    public static ChunkRenderTypeSet of(RenderType... types) { return new ChunkRenderTypeSet(Arrays.asList(types)); }
    @Override public Iterator<RenderType> iterator() { return types.iterator(); }
}
