/*
 * Drives the paint brush end to end on a host server. Helpers lay asphalt or slope blocks at
 * height 63, send brush settings and undo requests as client-to-server packets, and click block
 * tops as the player. Each check then reads back what the server holds: block ids, the colour
 * block entity's base and marking colours and stroke vertices, the connection properties, the
 * paint stored on the held brush, and the player's last message. Settings reach the server only by
 * packet, so a test sends them before the clicks that depend on them.
 */
package com.brarofen.trafficengine.item;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.data.RoadType;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.network.NetworkDirection;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushPacket;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushUndoPacket;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.brarofen.trafficengine.registry.ModItems;
import com.brarofen.trafficengine.registry.ModNetworkManager;
import com.brarofen.trafficengine.util.ItemData;
import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class RoadPaintingTest {
    /**
     * JUnit makes a new instance for each test method by default, so every test starts its own
     * host rather than sharing one.
     */
    private final ExampleHost host = ExampleHost.start();

    /**
     * Fills the rectangle from (x0, z0) to (x1, z1), both ends included, with plain asphalt at y
     * 63; road(0, 0, 4, 0) lays five blocks along x.
     */
    private void road(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) put(x, 63, z, 0);
    }

    /**
     * A layer count of 0 places full asphalt; any other count places the asphalt slope with LAYERS
     * set to that count. Flag 3 makes setBlock update neighbours and send the change to clients.
     */
    private void put(int x, int y, int z, int layers) {
        BlockState state = (layers == 0 ? ModBlocks.ASPHALT : ModBlocks.ASPHALT_SLOPES).get(RoadType.ASPHALT).get().defaultBlockState();
        host.server.setBlock(new BlockPos(x, y, z), layers == 0 ? state : state.setValue(LAYERS, layers), 3);
    }

    /**
     * Sends settings for the main-hand brush; the arguments go into the packet in constructor
     * order. The tests show path 1 asking for three points, path 2 for four, area style 3 with
     * shape 0 for two corners, and style -1 as no line style.
     */
    private void set(int pattern, int style, boolean batch, int width, int gap, int position, int areaStyle, int areaShape, int path) {
        ModNetworkManager.PAINT_BRUSH.send(NetworkDirection.toServer(),
                new PaintBrushPacket(pattern, style, batch, width, gap, position, areaStyle, areaShape, path, InteractionHand.MAIN_HAND));
    }

    /**
     * Right-clicks the top face of the block at the position and returns the player's last chat
     * message as text, or an empty string when none has been sent.
     */
    private String click(int x, int y, int z) {
        host.use(new BlockPos(x, y, z), Direction.UP, false);
        return host.player.lastMessage == null ? "" : host.player.lastMessage.getString();
    }

    /**
     * Clicks the road surface, which road() lays at y 63.
     */
    private String click(int x, int z) {
        return click(x, 63, z);
    }

    /**
     * Asks the server to undo the main hand's last painting and returns the reply; unlike click it
     * has no null check, so it expects a message to exist.
     */
    private String undo() {
        ModNetworkManager.PAINT_BRUSH_UNDO.send(NetworkDirection.toServer(), new PaintBrushUndoPacket(InteractionHand.MAIN_HAND));
        return host.player.lastMessage.getString();
    }

    /**
     * Paint left on the held brush; a new brush holds 128 and each paid mark takes one.
     */
    private int paint() {
        return BrushItem.getPaint(host.player.getMainHandItem());
    }

    private BlockState at(int x, int y, int z) {
        return host.server.getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Registry path of the block without namespace, such as "asphalt_pattern_0" or
     * "asphalt_connected_slope".
     */
    private String id(int x, int y, int z) {
        return BuiltInRegistries.BLOCK.getKey(at(x, y, z).getBlock()).getPath();
    }

    /**
     * A position holding another kind of block entity throws ClassCastException here, while one
     * holding none gives null.
     */
    private ColoredBlockEntity be(int x, int y, int z) {
        return (ColoredBlockEntity) host.server.getBlockEntity(new BlockPos(x, y, z));
    }

    /**
     * True only when the block at y 63 has a colour block entity with at least one stroke vertex;
     * plain asphalt gives false.
     */
    private boolean line(int x, int z) {
        return host.server.getBlockEntity(new BlockPos(x, 63, z)) instanceof ColoredBlockEntity c && c.getStrokeVertices().length > 0;
    }

    // Job: a full brush per colour; a click paints pattern 0 or a joining line for one paint (none in creative), or is refused.
    @Test
    void singleClickPaintsPatternOrLine() {
        // Every colour except NONE needs a registered brush whose stack reports that colour, and
        // NONE must have no brush.
        for (PaintColor c : PaintColor.values())
            assertEquals(c != PaintColor.NONE, ModItems.BRUSHES.containsKey(c) && BrushItem.getColor(new ItemStack(ModItems.BRUSHES.get(c).get())) == c);
        ItemStack brush = host.give("yellow_paint_brush", 1);
        assertEquals(128, BrushItem.getPaint(brush));
        road(0, 0, 4, 0);
        click(0, 0);
        assertEquals("asphalt_pattern_0", id(0, 63, 0));
        assertEquals(PaintColor.YELLOW, be(0, 63, 0).getColor());
        assertTrue(at(0, 63, 0).getValue(RoadBlock.BASE_PAINTED));
        // One painted block costs one paint: 128 becomes 127.
        assertEquals(127, paint());
        set(0, 0, false, 1, 2, 0, 0, 0, 0);
        // Line style 0 without batch: each click paints one block and joins it to painted
        // neighbours, so the second click links x 1 and x 2 from both sides and costs 2, leaving
        // 125.
        click(1, 0);
        click(2, 0);
        assertEquals(PaintColor.YELLOW, be(2, 63, 0).getMarkingColor());
        assertTrue(at(1, 63, 0).getValue(EAST) && at(2, 63, 0).getValue(WEST));
        assertEquals(125, paint());
        host.player.getAbilities().instabuild = true;
        // In creative the block is still painted but the count stays at 125.
        click(3, 0);
        assertEquals(125, paint());
        assertTrue(at(3, 63, 0).getBlock() instanceof ConnectedRoadBlock);
        host.player.getAbilities().instabuild = false;
        // Nothing is laid at x 6, since the road runs from 0 to 4.
        assertEquals("This can only be painted on road", click(6, 0));
        // Emptying the stored paint makes the next click fail and leaves that block as plain
        // asphalt.
        ItemData.edit(host.player.getMainHandItem(), t -> t.putInt("paint", 0));
        assertEquals("The brush has no paint left", click(4, 0));
        assertEquals("asphalt", id(4, 63, 0));
    }

    // Job: batch start then end paints a line of the set width, style, gap and position on the road surface, a paint per mark.
    @Test
    void batchPaintsStraightLine() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 12, 0);
        // The full block one higher at x 3 becomes the surface there, so the line climbs onto it
        // and the asphalt beneath stays plain.
        put(3, 64, 0, 0);
        set(0, 1, true, 1, 4, 2, 0, 0, 0);
        // Style 1 with gap 4 gives two-block dashes split by four bare blocks, and position 2
        // moves the stroke across the block.
        assertEquals("Start selected; click the end", click(0, 0));
        assertEquals("Painted 13 blocks", click(12, 0));
        StringBuilder marks = new StringBuilder();
        // One mark per x, read from the raised block at x 3 and from y 63 elsewhere.
        for (int x = 0; x <= 12; x++) marks.append(be(x, x == 3 ? 64 : 63, 0).getStrokeVertices().length > 0 ? '#' : 'o');
        // x 0 and 1 marked, 2 to 5 bare, 6 and 7 marked, 8 to 11 bare, 12 marked: a 2-on, 4-off
        // cycle counted from the start click.
        assertEquals("##oooo##oooo#", marks.toString());
        assertEquals("asphalt", id(3, 63, 0));
        // Only the five marked blocks cost paint, 128 minus 5 is 123, though the reply counts all
        // 13.
        assertEquals(123, paint());
        assertEquals(4, be(0, 63, 0).getRoadDashGap());
        float[] v = be(0, 63, 0).getStrokeVertices();
        // Vertices are x, y, z triples, so stepping by 3 from index 2 reads each z; the line runs
        // toward +x, whose right side is +z, and position 2 keeps every z above 0.7.
        for (int i = 2; i < v.length; i += 3) assertTrue(v[i] > 0.7f, "right of the travel direction");
        road(20, 0, 22, 5);
        set(0, 0, true, 3, 2, 0, 0, 0, 0);
        // Width 3 along z from (21, 0) to (21, 5) covers x 20 to 22, all 18 blocks of this patch,
        // one paint each: 123 minus 18 is 105.
        click(21, 0);
        click(21, 5);
        for (int x = 20; x <= 22; x++) for (int z = 0; z <= 5; z++) assertTrue(line(x, z));
        assertEquals(105, paint());
    }

    // Job: a curve takes 3 clicks and bends towards the middle one; a roundabout takes 4 and rings its centre.
    @Test
    void curveAndRoundaboutFollowTheirClicks() {
        host.give("yellow_paint_brush", 1);
        road(-2, -2, 10, 10);
        set(0, 0, true, 1, 2, 0, 0, 0, 1);
        // Path 1 is a curve of start, middle and end.
        assertEquals("Point 1 of 3 selected", click(0, 0));
        assertEquals("Point 2 of 3 selected", click(4, 4));
        assertTrue(click(8, 0).startsWith("Painted"));
        // The middle click bends the curve without lying on it: at x 4 the line passes z 2,
        // halfway between the ends' z 0 and the middle's z 4.
        assertTrue(line(0, 0) && line(4, 2) && line(8, 0) && !line(4, 4) && !line(4, 0));
        road(-2, 20, 10, 30);
        set(0, 0, true, 1, 2, 0, 0, 0, 2);
        // Path 2 is a roundabout through four points, each 4 blocks from (4, 25).
        click(4, 21);
        click(8, 25);
        assertEquals("Point 3 of 4 selected", click(4, 29));
        assertTrue(click(0, 25).startsWith("Painted"));
        // (7, 22) lies on the ring between the first two points, while the centre (4, 25) stays
        // bare.
        assertTrue(line(4, 21) && line(8, 25) && line(4, 29) && line(0, 25) && line(7, 22) && !line(4, 25));
    }

    // Job: path points without a line style, off the road, at another height, repeated, over 256 apart or in a line are refused.
    @Test
    void pathPointsAreChecked() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 4, 0);
        road(300, 0, 300, 0);
        put(2, 64, 2, 0);
        set(0, -1, true, 1, 2, 0, 0, 0, 1);
        // Style -1 leaves no connection style, which a curve needs, so even the first point is
        // refused.
        assertEquals("Curves need a connection style", click(0, 0));
        set(0, 0, true, 1, 2, 0, 0, 0, 1);
        // The first point stays through each refused click below: (0, 5) has no road, (2, 64, 2)
        // is at another height, (300, 0) is more than 256 away and (0, 0) repeats, so (4, 0) still
        // becomes point 2.
        click(0, 0);
        assertEquals("This can only be painted on road", click(0, 5));
        assertEquals("These points do not make a path", click(2, 64, 2));
        assertEquals("Too long to paint at once", click(300, 0));
        assertEquals("These points do not make a path", click(0, 0));
        assertEquals("Point 2 of 3 selected", click(4, 0));
        set(0, 0, true, 1, 2, 0, 0, 0, 2);
        // New settings clear the curve's points; three points on z 0 and a fourth on the same line
        // cannot ring a centre.
        for (int x = 0; x < 3; x++) click(x, 0);
        assertEquals("These points do not make a path", click(3, 0));
        // No refused click cost any paint.
        assertEquals(128, paint());
    }

    // Job: a filled rectangle paints every cell; an outline leaves the inside, hatching marks it; crossed corners are refused.
    @Test
    void areaShapesAndStyles() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 20, 20);
        set(0, 0, false, 1, 2, 0, 3, 0, 0);
        // Area style 3 with shape 0 fills the rectangle between two opposite corners.
        assertEquals("Corner 1 of 2 selected", click(0, 0));
        // Corners (0, 0) and (3, 2) span 4 by 3 blocks, 12 in all, one paint each: 128 minus 12 is
        // 116.
        assertEquals("Painted 12 blocks", click(3, 2));
        for (int x = 0; x <= 3; x++) for (int z = 0; z <= 2; z++) {
            assertEquals("asphalt_pattern_0", id(x, 63, z));
            assertEquals(PaintColor.YELLOW, be(x, 63, z).getColor());
        }
        assertEquals("asphalt", id(4, 63, 0));
        assertEquals(116, paint());
        set(0, 0, false, 1, 2, 0, 1, 2, 0);
        // Area style 1 with shape 2 outlines the shape through four clicked corners.
        click(10, 0);
        click(18, 0);
        assertEquals("Corner 3 of 4 selected", click(18, 8));
        assertTrue(click(10, 8).startsWith("Painted"));
        // The middle of each edge is painted and the centre (14, 4) is bare.
        assertTrue(line(10, 0) && line(14, 0) && line(18, 4) && line(14, 8) && !line(14, 4));
        set(0, 0, false, 1, 2, 0, 2, 1, 0);
        // Area style 2 with shape 1 takes three corners and hatches the inside.
        click(0, 10);
        click(8, 10);
        assertTrue(click(0, 18).startsWith("Painted"));
        // (2, 12) lies inside the three corners; (8, 18), which would close a square, stays bare.
        assertTrue(line(2, 12) && !line(8, 18));
        set(0, 0, false, 1, 2, 0, 1, 2, 0);
        click(10, 10);
        click(18, 18);
        click(18, 10);
        // In this click order the edges cross each other, so the fourth corner is refused.
        assertEquals("These corners do not make an area", click(10, 18));
    }

    // Job: undo restores the last three paintings with their neighbours, refunds paint, refuses when empty, elsewhere or not allowed.
    @Test
    void undoRestoresLastThreePaintings() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 5, 0);
        // An empty history is answered at once.
        assertEquals("Nothing to undo", undo());
        set(0, 0, false, 1, 2, 0, 0, 0, 0);
        // Four line clicks, each joined to the one before, cost 4 and leave 124.
        for (int x = 0; x < 4; x++) click(x, 0);
        assertEquals(124, paint());
        assertTrue(at(2, 63, 0).getValue(EAST));
        // Undoing x 3 also clears the east link its neighbour at x 2 had gained, and refunds one
        // paint.
        assertEquals("Painting undone", undo());
        assertEquals("asphalt", id(3, 63, 0));
        assertFalse(at(2, 63, 0).getValue(EAST));
        assertEquals(125, paint());
        // Two more undos remove x 2 and x 1, bring paint to 127 and take x 0's east link.
        undo();
        undo();
        assertEquals("asphalt", id(1, 63, 0));
        assertFalse(at(0, 63, 0).getValue(EAST));
        assertEquals(127, paint());
        // The painting at x 0 was fourth back, beyond the three kept, so nothing is left.
        assertEquals("Nothing to undo", undo());
        // A fifth painting, costing one paint, used to test refused undos.
        click(5, 0);
        // Another dimension, then lost build rights, each make undo refuse while keeping the entry
        // for the later successful undo.
        host.player.setLevel(new ServerLevel(Level.NETHER));
        assertEquals("That painting is in another dimension", undo());
        host.player.setLevel(host.server);
        host.player.getAbilities().mayBuild = false;
        assertEquals("That painting can no longer be undone", undo());
        host.player.getAbilities().mayBuild = true;
        assertEquals("Painting undone", undo());
        assertEquals("asphalt", id(5, 63, 0));
        // The refund brings 126 back to 127.
        assertEquals(127, paint());
    }

    // Rules: a refused batch changes nothing and keeps its start; bad settings are ignored; a done batch or new settings drop the start; same repaints are free.
    @Test
    void refusedOrUnchangedPaintingCostsNothing() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 3, 0);
        road(5, 0, 6, 0);
        road(300, 0, 300, 0);
        set(0, 0, true, 1, 2, 0, 0, 0, 0);
        // Batch start at x 0; each refused end below keeps it.
        click(0, 0);
        // Nothing is laid at x 4, so a line from 0 to 6 crosses a gap.
        assertEquals("This can only be painted on road", click(6, 0));
        // Protecting one block midway refuses the whole line, not just that block.
        host.server.protectedPositions.add(new BlockPos(2, 63, 0));
        assertEquals("You may not paint here", click(3, 0));
        host.server.protectedPositions.clear();
        assertEquals("Too long to paint at once", click(300, 0));
        for (int x = 0; x <= 3; x++) assertEquals("asphalt", id(x, 63, 0));
        assertEquals(128, paint());
        set(400, -1, false, 1, 2, 0, 0, 0, 0);
        // These settings are refused whole, so batch mode and the start at x 0 stay in force; this
        // click ends that batch over 4 blocks, 128 minus 4 is 124.
        assertEquals("Painted 4 blocks", click(3, 0));
        assertEquals(124, paint());
        // The finished batch dropped its start, so the same block begins a new one.
        assertEquals("Start selected; click the end", click(3, 0));
        set(0, 0, true, 1, 2, 0, 0, 0, 0);
        // Sending settings again dropped the start at x 3, so x 0 starts afresh instead of ending
        // a line.
        assertEquals("Start selected; click the end", click(0, 0));
        // Blocks 0 to 3 already carry this style, so nothing changes and no paint is spent.
        assertEquals("Painted 0 blocks", click(3, 0));
        assertEquals(124, paint());
        // Undo brings back plain asphalt, so it reverted the 4-block painting: the unchanged
        // repaint left no entry of its own.
        undo();
        for (int x = 0; x <= 3; x++) assertEquals("asphalt", id(x, 63, 0));
    }

    // Rules: slopes keep their layers: a pattern gives the painted slope, a line's stroke lies on the slope's top, areas refuse slopes.
    @Test
    void slopesKeepTheirLayers() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 4, 0);
        // One four-layer slope inside the road line and a lone one at (2, 2) for the pattern.
        put(2, 63, 0, 4);
        put(2, 63, 2, 4);
        set(5, -1, false, 1, 2, 0, 0, 0, 0);
        // Pattern 5 with no line style, in a single click, gives the slope's pattern form.
        click(2, 2);
        assertEquals("asphalt_slope_pattern_5", id(2, 63, 2));
        assertEquals(4, at(2, 63, 2).getValue(LAYERS));
        set(0, 0, true, 1, 2, 0, 0, 0, 0);
        click(0, 0);
        click(4, 0);
        // The line passing over the slope makes it the connected slope and keeps its four layers.
        assertEquals("asphalt_connected_slope", id(2, 63, 0));
        assertEquals(4, at(2, 63, 0).getValue(LAYERS));
        float[] v = be(2, 63, 0).getStrokeVertices();
        assertTrue(v.length > 0);
        // Index 1 of each triple is y; every vertex shares one height, so the stroke lies flat on
        // the slope's top.
        for (int i = 1; i < v.length; i += 3) assertEquals(0.503125f, v[i]);
        set(0, 0, false, 1, 2, 0, 3, 0, 0);
        // Area fill on the slope is refused, even though it is road.
        assertEquals("This can only be painted on road", click(2, 2));
    }

    // Rules: lines join only exposed neighbours of their style, level or a step up or down, and keep a filled block's base colour.
    @Test
    void linesJoinOnlyMatchingExposedNeighbours() {
        host.give("yellow_paint_brush", 1);
        road(0, 0, 4, 0);
        put(4, 64, 0, 0);
        // A yellow pattern first, which sets the base colour.
        click(0, 0);
        host.give("white_paint_brush", 1);
        set(0, 0, false, 1, 2, 0, 0, 0, 0);
        // A white line on the yellow block keeps the yellow base and adds white as the marking
        // colour.
        click(0, 0);
        assertTrue(at(0, 63, 0).getValue(RoadBlock.BASE_PAINTED));
        assertEquals(PaintColor.YELLOW, be(0, 63, 0).getColor());
        assertEquals(PaintColor.WHITE, be(0, 63, 0).getMarkingColor());
        click(1, 0);
        set(0, 1, false, 1, 2, 0, 0, 0, 0);
        // Style 1 from here on: the raised block at x 4, then x 2 and x 3.
        click(4, 64, 0);
        click(2, 0);
        click(3, 0);
        assertTrue(at(0, 63, 0).getValue(EAST));
        // x 0 and x 1 share style 0 and join, but x 1 and x 2 differ in style and stay apart.
        assertFalse(at(1, 63, 0).getValue(EAST) || at(2, 63, 0).getValue(WEST));
        // x 3 joins the style-1 block one step up at x 4.
        assertTrue(at(2, 63, 0).getValue(EAST) && at(3, 63, 0).getValue(EAST));
        // Covering x 1 hides it, so recomputing x 0's connections drops its east link.
        put(1, 64, 0, 0);
        assertFalse(ConnectedRoadBlock.reconnect(at(0, 63, 0), host.server, new BlockPos(0, 63, 0)).getValue(EAST));
    }
}
