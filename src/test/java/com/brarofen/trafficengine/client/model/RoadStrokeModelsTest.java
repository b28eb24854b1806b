/*
 * Checks the client's baked model of painted connected road blocks. After a brush paints a road,
 * the model's unculled quads must match RoadMarkingMesh's stroke mesh, and a lower road beside it
 * adds a skirt quad. The second test takes the block colour handler for connected roads and checks
 * that the stroke tint returns the brush's paint colour, while tint 0 and unpainted roads return
 * -1. quads() fetches the model data for the position from the client level and passes it to
 * getQuads.
 */
package com.brarofen.trafficengine.client.model;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.item.RoadMarkingMesh;
import com.brarofen.trafficengine.registry.ModBlocks;
import host.ExampleHost;
import java.util.List;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.junit.jupiter.api.Test;

class RoadStrokeModelsTest {
    private static List<BakedQuad> quads(ExampleHost host, BlockPos pos, Direction side) {
        BlockState state = host.client.getBlockState(pos);
        BakedModel model = host.minecraft.getBlockRenderer().getBlockModel(state);
        ModelData data = model.getModelData(host.client, pos, state, ModelData.EMPTY);
        return model.getQuads(state, side, RandomSource.create(), data, null);
    }

    // Job: a painted connected road's model carries the stroke quads of RoadMarkingMesh, unculled only, with a skirt down to a lower road.
    @Test
    void paintedRoadModelCarriesStrokesAndSkirts() {
        ExampleHost host = ExampleHost.start();
        BlockPos pos = new BlockPos(0, 64, 0), lower = new BlockPos(0, 63, 1);
        host.give("asphalt", 2);
        host.place(pos, null);
        host.give("white_paint_brush", 1);
        // The brush screen is opened in the air, On is picked under Options, and both screens are
        // closed with Done, so the brush carries those settings when used on the road.
        host.useInAir();
        host.press("Options");
        host.press("On");
        host.press("Done");
        host.press("Done");
        host.use(pos, Direction.UP, false);
        List<BakedQuad> flat = quads(host, pos, null);
        // renderVertices gives 12 floats per quad (four x, y, z vertices), so its length over 12
        // is the expected quad count.
        assertEquals(RoadMarkingMesh.renderVertices(host.client, pos, host.client.getBlockState(pos)).length / 12, flat.size());
        assertFalse(flat.isEmpty());
        // Every stroke quad faces up and uses tint index 1, the index the colour handler paints.
        assertTrue(flat.stream().allMatch(q -> q.getDirection() == Direction.UP && q.getTintIndex() == 1));
        // The culled UP list is empty; the strokes are only in the null list.
        assertTrue(quads(host, pos, Direction.UP).isEmpty());
        host.give("asphalt", 1);
        // A road one block lower at z+1 adds exactly one quad facing south.
        host.place(lower, null);
        List<BakedQuad> skirted = quads(host, pos, null);
        BakedQuad skirt = skirted.stream().filter(q -> q.getDirection() == Direction.SOUTH).findFirst().orElseThrow();
        assertEquals(flat.size() + 1, skirted.size());
        // With eight ints per vertex, index 9 is the second vertex's y, which the skirt brings
        // down to 0, the block's bottom.
        assertEquals(0f, Float.intBitsToFloat(skirt.getVertices()[9]));
    }

    // Job: painted strokes are tinted with their brush's colour by the block colour handler registered at start.
    @Test
    void strokesTakeTheirBrushColour() {
        ExampleHost host = ExampleHost.start();
        BlockPos yellow = new BlockPos(0, 64, 0), blue = new BlockPos(2, 64, 0), plain = new BlockPos(4, 64, 0);
        host.give("asphalt", 3);
        for (BlockPos pos : List.of(yellow, blue, plain)) host.place(pos, null);
        // The handler belongs to the first connected road block in the map and is used for all
        // three placed roads.
        BlockColor handler = host.minecraft.blockColors.get(ModBlocks.CONNECTED_ROADS.values().iterator().next().get());
        record Line(String brush, String style, BlockPos pos, PaintColor color) {}
        for (Line line : List.of(new Line("yellow_paint_brush", "Dashed", yellow, PaintColor.YELLOW),
                new Line("blue_paint_brush", "Solid", blue, PaintColor.BLUE))) {
            host.give(line.brush(), 1);
            host.useInAir();
            host.press("Options");
            host.press("On");
            host.press(line.style());
            host.press("Done");
            host.press("Done");
            host.use(line.pos(), Direction.UP, false);
            // The first quad of a painted road is a stroke, so its tint index is the one the
            // handler colours.
            BakedQuad stroke = quads(host, line.pos(), null).get(0);
            BlockState state = host.client.getBlockState(line.pos());
            // The stroke's tint index returns the paint colour's ARGB; index 0 returns -1.
            assertEquals(line.color().getTextureColor().getAsARGB(), handler.getColor(state, host.client, line.pos(), stroke.getTintIndex()));
            assertEquals(-1, handler.getColor(state, host.client, line.pos(), 0));
        }
        // An unpainted road gives -1 even for tint index 1.
        assertEquals(-1, handler.getColor(host.client.getBlockState(plain), host.client, plain, 1));
    }
}
