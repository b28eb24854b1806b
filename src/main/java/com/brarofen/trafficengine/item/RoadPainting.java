/*
 * Turns a paint brush's right-click on road blocks into replacement painted road blocks. The use
 * method reads the brush settings from the item's tag. It gathers multi-click selections in the
 * same tag: area corners, path points or a batch start, each tied to a dimension. It then asks
 * geometry helpers for the cells to cover and any stroke vertices. Each cell goes through prepare,
 * which picks the new block and colors; unchanged cells are dropped, paint is charged, and apply
 * writes each block state and then its block entity data. A second pass reconnects connected road
 * blocks once all of them are placed.
 */
package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.block.AsphaltBlock;
import com.brarofen.trafficengine.block.AsphaltSlope;
import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.PaintedAsphaltSlope;
import com.brarofen.trafficengine.block.data.ConnectedLineStyle;
import com.brarofen.trafficengine.block.data.RoadBlock;
import com.brarofen.trafficengine.block.data.RoadType;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.brarofen.trafficengine.util.ItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class RoadPainting {
    /**
     * Boolean setting: when true, a straight line is painted from a stored start click to the
     * current click, or along a path when a path shape is set.
     */
    public static final String BATCH = "road_batch";
    public static final String WIDTH = "road_width";
    public static final String STYLE = "road_line_style";
    public static final String DASH_GAP = "road_dash_gap";
    public static final String POSITION = "road_line_position";
    // 3 fills the whole selected area with paint
    public static final String AREA_STYLE = "road_area_style";
    public static final String AREA_SHAPE = "road_area_shape";
    /**
     * Packed BlockPos long of the first batch click, kept until the second click uses it.
     */
    private static final String START = "road_paint_start";
    /**
     * Dimension id of the stored selection; corners, path points or a start saved in another
     * dimension are ignored.
     */
    private static final String DIMENSION = "road_paint_dimension";
    public static final String PATH = "road_path_shape";
    private static final String PATH_POINTS = "road_path_points";
    /**
     * Stored path points are reused only while this equals 2; any other value restarts the path
     * selection.
     */
    private static final String PATH_VERSION = "road_path_selection_version";
    /**
     * Packed BlockPos longs of the area corners chosen so far.
     */
    private static final String CORNERS = "road_area_corners";

    private RoadPainting() {
    }

    public static boolean isRoad(BlockState state) {
        return state.getBlock() instanceof AsphaltBlock || state.getBlock() instanceof RoadBlock;
    }

    /**
     * Missing key gives -1, otherwise the value is clamped to -1..3, e.g. 7 becomes 3. In prepare
     * a value of 0 or more selects a connected line block and -1 selects a pattern block.
     */
    public static int style(ItemStack stack) {
        var tag = ItemData.get(stack);
        return tag != null && tag.contains(STYLE) ? Math.max(-1, Math.min(3, tag.getInt(STYLE))) : -1;
    }

    /**
     * Removes the selection progress for batch, area and path modes, but keeps settings such as
     * width, style and shape.
     */
    public static void clearSelection(CompoundTag tag) {
        tag.remove(START);
        tag.remove(DIMENSION);
        tag.remove(CORNERS);
        tag.remove(PATH_POINTS);
        tag.remove(PATH_VERSION);
    }
    /**
     * Zero means area mode is off; a missing key reads as 0 through getInt. Values are clamped to
     * 0..3.
     */
    public static int areaStyle(ItemStack brush) {
        return ItemData.get(brush) == null ? 0 : Math.max(0, Math.min(3, ItemData.get(brush).getInt(AREA_STYLE)));
    }

    public static int areaShape(ItemStack brush) {
        return ItemData.get(brush) == null ? 0 : Math.max(0, Math.min(2, ItemData.get(brush).getInt(AREA_SHAPE)));
    }

    /**
     * Only a stored 4 gives 4; anything else, such as 3 or a missing key, gives 2.
     */
    public static int dashGap(ItemStack brush) {
        return ItemData.get(brush) != null && ItemData.get(brush).getInt(DASH_GAP) == 4 ? 4 : 2;
    }

    /**
     * The raw position is passed through RoadPaintPlan together with batch, width and path shape,
     * so the result depends on those settings too.
     */
    public static int position(ItemStack brush) {
        CompoundTag tag = ItemData.get(brush);
        if (tag == null) return 0;
        return RoadPaintPlan.normalizePosition(tag.getBoolean(BATCH), tag.getInt(WIDTH), pathShape(brush),
                tag.getInt(POSITION));
    }

    /**
     * Zero means a straight batch line instead of a curved path.
     */
    public static int pathShape(ItemStack brush) {
        CompoundTag tag = ItemData.get(brush);
        return tag == null ? 0 : RoadCurveGeometry.normalize(tag.getInt(PATH));
    }

    /**
     * One planned block replacement. stroke is a flat array of x, y, z vertex triples, and it is
     * empty when there is none. automaticPosition is -1 unless a single automatic line is placed.
     */
    private record Change(BlockPos pos, BlockState state, PaintColor base, PaintColor marking,
                          float[] stroke, int dashGap, int automaticPosition) {
    }

    public static InteractionResult use(UseOnContext context) {
        var level = context.getLevel();
        var player = context.getPlayer();
        var brush = context.getItemInHand();
        var tag = ItemData.getOrCreate(brush);
        if (player == null) return InteractionResult.FAIL;
        if (level.isClientSide) {
            // Client-side preview of a single automatic line block; the server does the real painting.
            var preview = context.getClickedPos();
            // Previews only the case the server would paint from a single click: area off, batch
            // off, a line style set, and paint available or creative mode.
            if (areaStyle(brush) == 0 && !tag.getBoolean(BATCH) && style(brush) >= 0
                    && (player.isCreative() || BrushItem.getPaint(brush) > 0)
                    && level.isLoaded(preview) && level.mayInteract(player, preview)
                    && player.mayUseItemAt(preview, Direction.UP, brush)) {
                // A null stroke makes prepare use the automatic line position, the same as a
                // single click on the server.
                var change = prepare(level, preview, brush, player.getDirection(), null);
                if (change != null) apply(level, change);
            }
            // The client always reports success; the server decides whether anything is painted.
            return InteractionResult.SUCCESS;
        }

        BlockPos end = context.getClickedPos();
        boolean area = areaStyle(brush) > 0;
        List<RoadPaintPlan.Cell> areaCorners = new ArrayList<>();
        if (area) {
            if (!isRoad(level.getBlockState(end))) return fail(player, "needs_road");
            String dimension = level.dimension().location().toString();
            // A selection stored for another dimension is dropped and the selection starts again
            // from this click.
            long[] selected = dimension.equals(tag.getString(DIMENSION)) ? tag.getLongArray(CORNERS) : new long[0];
            int required = RoadAreaGeometry.cornerCount(areaShape(brush));
            // A stored list that already reaches the corner count of the current shape, e.g. one
            // left from a shape needing more corners, is discarded so the selection restarts.
            if (selected.length >= required) selected = new long[0];
            for (long packed : selected) {
                BlockPos pos = BlockPos.of(packed);
                // Every corner must be a different block at the same Y as the click.
                if (pos.equals(end) || pos.getY() != end.getY()) return fail(player, "area_invalid");
                // The distance is the larger of the X and Z gaps, computed in long so huge
                // coordinates cannot overflow; e.g. a corner at x=0 and a click at x=300 gives 300
                // > 256, so it fails.
                if (Math.max(Math.abs((long) pos.getX() - end.getX()), Math.abs((long) pos.getZ() - end.getZ())) > 256) {
                    return fail(player, "too_long");
                }
                areaCorners.add(new RoadPaintPlan.Cell(pos.getX(), pos.getY(), pos.getZ()));
            }
            if (!level.mayInteract(player, end) || !player.mayUseItemAt(end, Direction.UP, brush)) {
                return fail(player, "blocked");
            }
            if (level.getBlockState(end).getBlock() instanceof AsphaltSlope
                    || level.getBlockState(end).getBlock() instanceof PaintedAsphaltSlope) {
                return fail(player, "needs_road");
            }
            areaCorners.add(new RoadPaintPlan.Cell(end.getX(), end.getY(), end.getZ()));
            // Not enough corners yet: the click is stored and the player sees the progress instead
            // of painting.
            if (areaCorners.size() < required) {
                // copyOf grows the array by one slot for the click, e.g. selected [a] becomes [a,
                // end], and the message shows 2 of the required count.
                long[] corners = Arrays.copyOf(selected, areaCorners.size());
                corners[selected.length] = end.asLong();
                tag.putLongArray(CORNERS, corners);
                tag.putString(DIMENSION, dimension);
                ItemData.set(brush, tag);
                player.getInventory().setChanged();
                player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush.corner_selected",
                        areaCorners.size(), required), true);
                return InteractionResult.SUCCESS;
            }
        }
        // Batch is ignored in area mode, so area painting never looks up a batch start or a path.
        boolean batch = !area && tag.getBoolean(BATCH);
        BlockPos start = end;
        int pathShape = batch ? pathShape(brush) : 0;
        List<RoadPaintPlan.Cell> pathPoints = new ArrayList<>();
        if (pathShape > 0) {
            // Paths draw connected lines, so a pattern brush (style -1) is rejected.
            if (style(brush) < 0) return fail(player, "path_requires_auto");
            String dimension = level.dimension().location().toString();
            long[] selected = dimension.equals(tag.getString(DIMENSION))
                    && tag.getInt(PATH_VERSION) == 2
                    ? tag.getLongArray(PATH_POINTS) : new long[0];
            int required = RoadCurveGeometry.pointCount(pathShape);
            if (selected.length >= required) selected = new long[0];
            if (!isRoad(level.getBlockState(end))) return fail(player, "needs_road");
            if (!level.mayInteract(player, end) || !player.mayUseItemAt(end, Direction.UP, brush)) {
                return fail(player, "blocked");
            }
            for (long packed : selected) {
                BlockPos pos = BlockPos.of(packed);
                if (pos.equals(end) || pos.getY() != end.getY()) return fail(player, "path_invalid");
                if (Math.max(Math.abs((long) pos.getX() - end.getX()), Math.abs((long) pos.getZ() - end.getZ())) > 256) {
                    return fail(player, "too_long");
                }
                pathPoints.add(new RoadPaintPlan.Cell(pos.getX(), pos.getY(), pos.getZ()));
            }
            pathPoints.add(new RoadPaintPlan.Cell(end.getX(), end.getY(), end.getZ()));
            if (pathPoints.size() < required) {
                // Same grow-by-one copy as for corners; version 2 is written so the next click
                // accepts these points.
                long[] saved = Arrays.copyOf(selected, pathPoints.size());
                saved[selected.length] = end.asLong();
                tag.putLongArray(PATH_POINTS, saved);
                tag.putString(DIMENSION, dimension);
                tag.putInt(PATH_VERSION, 2);
                ItemData.set(brush, tag);
                player.getInventory().setChanged();
                player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush.path_point",
                        pathPoints.size(), required), true);
                return InteractionResult.SUCCESS;
            }
            var first = pathPoints.get(0);
            // The first path point becomes the start, which sets the height and orientation used
            // below.
            start = new BlockPos(first.x(), first.y(), first.z());
        } else if (batch) {
            String dimension = level.dimension().location().toString();
            // First batch click, or a start saved in another dimension: store this click as the
            // start and wait for the second click.
            if (!tag.contains(START) || !dimension.equals(tag.getString(DIMENSION))) {
                tag.putLong(START, end.asLong());
                tag.putString(DIMENSION, dimension);
                ItemData.set(brush, tag);
                player.getInventory().setChanged();
                player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush.start_selected"), true);
                return InteractionResult.SUCCESS;
            }
            start = BlockPos.of(tag.getLong(START));
        }

        int width = RoadPaintPlan.normalizeWidth(tag.getInt(WIDTH));
        var from = new RoadPaintPlan.Cell(start.getX(), start.getY(), start.getZ());
        var finalCell = new RoadPaintPlan.Cell(end.getX(), end.getY(), end.getZ());
        // A straight batch asks RoadPaintPlan for the cells between the two clicks; every other
        // case covers only the clicked cell. An empty result is reported as too_long.
        List<RoadPaintPlan.Cell> cells = batch && pathShape == 0 ? RoadPaintPlan.between(from, finalCell, width) : List.of(finalCell);
        if (!area && pathShape == 0 && cells.isEmpty()) return fail(player, "too_long");
        // In area mode every style except 3 draws strokes. Otherwise strokes are used only for a
        // batch with a line style whose two clicks differ, or for a path. A single click with a
        // line style falls back to automatic position.
        boolean strokeMode = area ? areaStyle(brush) != 3
                : batch && style(brush) >= 0 && (pathShape > 0 || !start.equals(end));
        // The end is projected onto the start's height, so straight stroke geometry is computed on
        // one flat plane.
        var flatFinal = new RoadPaintPlan.Cell(end.getX(), start.getY(), end.getZ());
        var areaPlan = area ? RoadAreaGeometry.between(areaCorners, areaShape(brush), areaStyle(brush)) : null;
        if (area && areaPlan.isEmpty()) return fail(player, "area_invalid");
        // Road-edge checks are built only for paths, sampled around the first path point.
        RoadEdgeAlignment.Surface roadEdges = pathShape > 0 ? edgeSurface(level, start) : null;
        RoadCurveGeometry.Prepared preparedPath = pathShape > 0 ? RoadCurveGeometry.prepare(pathPoints, pathShape, roadEdges) : null;
        Map<RoadPaintPlan.Cell, float[]> strokes = area ? areaPlan.geometry()
                : pathShape > 0 ? RoadCurveGeometry.between(preparedPath, width, style(brush), dashGap(brush))
                : strokeMode ? RoadStrokeGeometry.between(from, flatFinal, width, style(brush),
                        dashGap(brush), position(brush)) : Map.of();
        if (pathShape > 0 && strokes.isEmpty()) return fail(player, "path_invalid");
        // For style 1 the cells to visit are computed as if the style were 3, while the strokes
        // still come from style 1. Cells with no style-1 stroke then get an empty stroke and cost
        // no paint.
        Map<RoadPaintPlan.Cell, float[]> repaintCoverage = !area && strokeMode && style(brush) == 1
                ? pathShape > 0 ? RoadCurveGeometry.between(preparedPath, width, 3, dashGap(brush))
                : RoadStrokeGeometry.between(from, flatFinal, width, 3, dashGap(brush), position(brush)) : strokes;
        List<RoadPaintPlan.Cell> coverage = area ? areaPlan.coverage() : strokeMode ? List.copyOf(repaintCoverage.keySet()) : cells;
        if (coverage.isEmpty()) return fail(player, "too_long");
        // Uses the dominant axis from start to end, e.g. (0,0) to (5,-2) gives EAST because 5 > 2
        // and 5 > 0. A tie goes to the Z axis, a single click uses the player's facing, and area
        // mode always uses NORTH.
        Direction orientation = area ? Direction.NORTH
                : start.equals(end) ? player.getDirection()
                : Math.abs(end.getX() - start.getX()) > Math.abs(end.getZ() - start.getZ())
                ? end.getX() > start.getX() ? Direction.EAST : Direction.WEST
                : end.getZ() > start.getZ() ? Direction.SOUTH : Direction.NORTH;

        // Every cell is checked before any block changes, so one bad cell aborts the whole
        // operation and leaves the world untouched.
        List<Change> changes = new ArrayList<>();
        for (var cell : coverage) {
            // The edge surface returns 1 for matching road, 0 for other blocks and -1 for unloaded
            // positions; anything but 1 stops a path.
            if (roadEdges != null && roadEdges.at(cell.x(), cell.z()) != 1) {
                return fail(player, "needs_road");
            }
            // Batch cells take their real height from the world surface, because the plan may
            // follow a road that rises or falls.
            BlockPos pos = batch ? surface(level, cell, from, finalCell) : new BlockPos(cell.x(), cell.y(), cell.z());
            if (pos == null) return fail(player, "needs_road");
            if (!level.isLoaded(pos) || !level.mayInteract(player, pos)
                    || !player.mayUseItemAt(pos, Direction.UP, brush)) {
                return fail(player, "blocked");
            }
            var change = prepare(level, pos, brush, orientation,
                    strokeMode ? strokes.getOrDefault(cell, new float[0]) : null);
            if (change == null) return fail(player, "needs_road");
            // Blocks that already match the planned state and colors are skipped, so they cost no
            // paint and are not counted.
            if (!same(level, change)) changes.add(change);
        }
        // In stroke mode only changes with vertices cost paint, e.g. 10 changes with 3 empty
        // strokes cost 7. Otherwise each changed block costs 1.
        int requiredPaint = strokeMode
                ? (int) changes.stream().filter(change -> change.stroke.length > 0).count()
                : changes.size();
        if (!player.isCreative() && BrushItem.getPaint(brush) < requiredPaint) {
            return fail(player, "needs_paint");
        }

        // The undo record is started with the positions before any block changes and finished
        // after all writes.
        var undo = RoadPaintUndo.begin(level, player, brush,
                changes.stream().map(Change::pos).toList());
        for (var change : changes) apply(level, change);
        // Reconnect only after every block is placed, so each one sees its final neighbours.
        for (var change : changes) {
            BlockState state = level.getBlockState(change.pos);
            if (state.getBlock() instanceof ConnectedRoadBlock) {
                level.setBlockAndUpdate(change.pos, ConnectedRoadBlock.reconnect(state, level, change.pos));
            }
        }
        // The remaining paint count is stored under the "paint" key; creative players are not
        // charged.
        if (!player.isCreative()) tag.putInt("paint", BrushItem.getPaint(brush) - requiredPaint);
        if (batch || area) clearSelection(tag);
        ItemData.set(brush, tag);
        RoadPaintUndo.finish(undo);
        player.getInventory().setChanged();
        // The sound plays only when at least one block changed.
        if (!changes.isEmpty()) {
            level.playSound(null, end, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.BLOCKS, 0.8f, 2f);
        }
        if (batch || area) {
            player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush.painted",
                    changes.size()), true);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * On the client the block is set without neighbour updates so the preview stays local. The
     * server uses full updates. Colors and stroke are written only when the new block has a
     * ColoredBlockEntity.
     */
    private static void apply(Level level, Change change) {
        level.setBlock(change.pos, change.state, level.isClientSide ? Block.UPDATE_INVISIBLE : Block.UPDATE_ALL);
        if (level.getBlockEntity(change.pos) instanceof ColoredBlockEntity be) {
            // Base color first, then the marking color.
            be.setRoadColors(change.base, change.marking);
            be.setStrokeVertices(change.stroke, change.dashGap, change.automaticPosition);
        }
    }

    /**
     * Returns null when the block is not road or no replacement block is registered. Pattern
     * blocks are looked up by name, e.g. pattern 2 on a slope uses type.getRoadType() +
     * "_slope_pattern_2".
     */
    private static Change prepare(Level level, BlockPos pos, ItemStack brush, Direction facing, float[] stroke) {
        BlockState old = level.getBlockState(pos);
        if (!isRoad(old)) return null;
        RoadType type = old.getBlock() instanceof RoadBlock road ? road.getDefaultRoadType()
                : ((AsphaltBlock) old.getBlock()).getDefaultRoadType();
        boolean wholeAreaPaint = areaStyle(brush) == 3;
        int pattern = wholeAreaPaint ? 0 : BrushItem.getPatternId(brush);
        // Area styles 1 and 2 draw lines with style 3, area style 3 paints a full pattern 0 block
        // with style -1, and without area mode the brush's own style applies.
        int style = areaStyle(brush) > 0 ? (wholeAreaPaint ? -1 : 3) : style(brush);
        boolean slope = isSlope(old);
        // The automatic position is used only for a line style without explicit stroke vertices,
        // as with a single click or the client preview.
        int automaticPosition = style >= 0 && stroke == null ? position(brush) : -1;
        if (slope && stroke != null) {
            // Cloned so that raising the vertices does not change the array held in the caller's
            // stroke map.
            stroke = stroke.clone();
            int layers = old.getValue(PaintedAsphaltSlope.LAYERS);
            // Put every stroke vertex just above the slope's layer height.
            float top = layers / 8f + RoadMarkingMesh.LIFT;
            // Index 1 with step 3 is the Y of each x, y, z triple; e.g. 4 layers set every Y to
            // 0.5 plus LIFT.
            for (int index = 1; index < stroke.length; index += 3) stroke[index] = top;
        }
        Block target;
        if (style >= 0) {
            var supplier = (slope ? ModBlocks.CONNECTED_SLOPES : ModBlocks.CONNECTED_ROADS).get(type);
            if (supplier == null) return null;
            target = supplier.get();
        } else {
            var supplier = ModBlocks.ROAD_BLOCKS.get(type.getRoadType()
                    + (slope ? "_slope_pattern_" : "_pattern_") + pattern);
            if (supplier == null) return null;
            target = supplier.get();
        }

        // The base color is carried over from the existing block entity, so repainting markings
        // keeps the painted base.
        PaintColor base = PaintColor.NONE;
        boolean oldPaintedBase = old.hasProperty(RoadBlock.BASE_PAINTED)
                && old.getValue(RoadBlock.BASE_PAINTED);
        if (level.getBlockEntity(pos) instanceof ColoredBlockEntity colored) {
            base = colored.getColor();
            // A pattern_0 block without BASE_PAINTED holds its full color as the marking color;
            // that color is moved into the base so it survives the repaint.
            if (!oldPaintedBase && BuiltInRegistries.BLOCK.getKey(old.getBlock())
                    .getPath().endsWith("_pattern_0")) {
                base = colored.getMarkingColor() != PaintColor.NONE ? colored.getMarkingColor() : base;
                oldPaintedBase = base != PaintColor.NONE;
            }
        }

        PaintColor selected = BrushItem.getColor(brush);
        PaintColor marking = selected;
        // Pattern 0 paints the whole block in the chosen color.
        if (style < 0 && pattern == 0) {
            base = selected;
            oldPaintedBase = true;
            marking = PaintColor.NONE;
        }
        BlockState next = target.defaultBlockState()
                .setValue(RoadBlock.FACING, facing)
                .setValue(RoadBlock.BASE_PAINTED, oldPaintedBase);
        if (style >= 0) {
            next = next.setValue(ConnectedRoadBlock.STYLE, ConnectedLineStyle.byIndex(style));
            if (!slope) {
                // STROKE is true when vertices or an automatic position are present. Slopes skip
                // both this and the reconnect, and use() reconnects connected blocks again after
                // all of them are placed.
                next = next.setValue(ConnectedRoadBlock.STROKE, stroke != null || automaticPosition >= 0);
                next = ConnectedRoadBlock.reconnect(next, level, pos);
            }
        }
        if (slope) {
            // Slopes keep their layer height and waterlogging, which the replacement default state
            // would otherwise reset.
            next = next.setValue(PaintedAsphaltSlope.LAYERS, old.getValue(PaintedAsphaltSlope.LAYERS))
                    .setValue(PaintedAsphaltSlope.WATERLOGGED, old.getValue(PaintedAsphaltSlope.WATERLOGGED));
        }
        return new Change(pos, next, base, marking, stroke == null ? new float[0] : stroke, dashGap(brush),
                automaticPosition);
    }

    private static boolean isSlope(BlockState state) {
        return state.getBlock() instanceof AsphaltSlope || state.getBlock() instanceof PaintedAsphaltSlope;
    }

    /**
     * RoadPaintSurface.height picks a Y that passes the test below; null means no usable road
     * height, and the caller fails with needs_road.
     */
    private static BlockPos surface(Level level, RoadPaintPlan.Cell cell,
                                    RoadPaintPlan.Cell start, RoadPaintPlan.Cell end) {
        Integer y = RoadPaintSurface.height(cell, start, end, candidate -> {
            BlockPos pos = new BlockPos(cell.x(), candidate, cell.z());
            if (candidate < level.getMinBuildHeight() || candidate >= level.getMaxBuildHeight()
                    || !level.isLoaded(pos)) return false;
            if (!isRoad(level.getBlockState(pos))) return false;
            // The endpoints keep their own height even when another road block lies on top.
            return cell.x() == start.x() && cell.z() == start.z() && candidate == start.y()
                    || cell.x() == end.x() && cell.z() == end.z() && candidate == end.y()
                    || !isRoad(level.getBlockState(pos.above()));
        });
        return y == null ? null : new BlockPos(cell.x(), y, cell.z());
    }

    /**
     * Builds a test for whether a column belongs to the same road as the origin. The road must be
     * concrete or non-concrete like the origin and have the same base paint. It checks the origin
     * height, then one above, then one below. The mutable positions are shared by every call of
     * the returned test.
     */
    private static RoadEdgeAlignment.Surface edgeSurface(Level level, BlockPos origin) {
        BlockState originState = level.getBlockState(origin);
        RoadType requiredType = edgeType(originState);
        boolean concrete = requiredType == RoadType.CONCRETE;
        PaintColor requiredBase = edgeBase(level, origin, originState);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
        int[] heights = {origin.getY(), origin.getY() + 1, origin.getY() - 1};
        return (x, z) -> {
            for (int y : heights) {
                if (y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight()) continue;
                pos.set(x, y, z);
                // An unloaded position returns -1 at once, even if a later height might match.
                if (!level.isInWorldBounds(pos) || !level.isLoaded(pos)) return -1;
                BlockState state = level.getBlockState(pos);
                RoadType type = edgeType(state);
                // Non-road blocks are skipped, and concrete only matches concrete, while all other
                // road types match each other.
                if (type == RoadType.NONE || (type == RoadType.CONCRETE) != concrete) continue;
                above.set(x, y + 1, z);
                BlockState upper = level.getBlockState(above);
                // Only an exposed road surface with the same base paint counts as part of the road.
                if ((upper.isAir() || upper.canBeReplaced()) && edgeBase(level, pos, state) == requiredBase) {
                    return 1;
                }
            }
            return 0;
        };
    }

    private static RoadType edgeType(BlockState state) {
        return state.getBlock() instanceof RoadBlock road ? road.getDefaultRoadType()
                : state.getBlock() instanceof AsphaltBlock asphalt ? asphalt.getDefaultRoadType()
                : RoadType.NONE;
    }

    /**
     * Gives the base paint that edge matching compares. Asphalt and unpainted road blocks give
     * NONE; a pattern_0 block without BASE_PAINTED gives its marking color when set, the same rule
     * prepare applies.
     */
    private static PaintColor edgeBase(Level level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof RoadBlock)) return PaintColor.NONE;
        boolean painted = state.hasProperty(RoadBlock.BASE_PAINTED)
                && state.getValue(RoadBlock.BASE_PAINTED);
        boolean oldFullPattern = !painted && BuiltInRegistries.BLOCK.getKey(state.getBlock())
                .getPath().endsWith("_pattern_0");
        if (!painted && !oldFullPattern
                || !(level.getBlockEntity(pos) instanceof ColoredBlockEntity color)) return PaintColor.NONE;
        return oldFullPattern && color.getMarkingColor() != PaintColor.NONE
                ? color.getMarkingColor() : color.getColor();
    }

    /**
     * Compares the block state and every block entity field that apply writes. A position without
     * a ColoredBlockEntity never counts as the same, so it is always repainted.
     */
    private static boolean same(Level level, Change change) {
        return level.getBlockState(change.pos).equals(change.state)
                && level.getBlockEntity(change.pos) instanceof ColoredBlockEntity be
                && be.getColor() == change.base
                && be.getMarkingColor() == change.marking
                && Arrays.equals(be.getStrokeVertices(), change.stroke)
                && be.getRoadDashGap() == change.dashGap
                && be.getAutomaticLinePosition() == change.automaticPosition;
    }

    /**
     * The key becomes a suffix of the brush's translation keys and is shown in the action bar.
     * FAIL is returned so the use is not counted as a success.
     */
    private static InteractionResult fail(Player player, String key) {
        player.displayClientMessage(Component.translatable("item.trafficengine.paint_brush." + key), true);
        return InteractionResult.FAIL;
    }
}
