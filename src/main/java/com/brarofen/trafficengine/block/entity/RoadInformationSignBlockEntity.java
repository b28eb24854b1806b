/*
 * Holds the state of a road information sign: three destination lines with arrow codes, a route
 * label, a theme, a speed, an enabled flag and a design. configure cleans and clamps operator
 * input, then calls notifyUpdate. saveAdditional writes the same fields to NBT, and loadAdditional
 * reads them back through the same cleaning and clamping, so out-of-range values do not survive a
 * reload. The sign kind is not stored; it is read from the block.
 */
package com.brarofen.trafficengine.block.entity;

import com.brarofen.trafficengine.block.RoadInformationSignBlock;
import com.brarofen.trafficengine.data.RoadSignDesign;
import com.brarofen.trafficengine.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class RoadInformationSignBlockEntity extends SyncedBlockEntity {
    /**
     * Sized at three lines, and destination and arrow index straight into these arrays, so a line
     * outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] destinations = {"", "", ""};
    private int[] arrows = {0, 0, 0};
    private String route = "";

    private int theme;
    private int speed = 70;
    private boolean enabled = true;
    private RoadSignDesign design = RoadSignDesign.DEFAULT;

    public RoadInformationSignBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROAD_INFORMATION_SIGN_BLOCK_ENTITY.get(), pos, state);
    }

    public RoadInformationSignBlock.Kind kind() {
        // The cast throws ClassCastException if the current block state is not a
        // RoadInformationSignBlock.
        return ((RoadInformationSignBlock) getBlockState().getBlock()).kind();
    }

    public String destination(int line) { return destinations[line]; }
    public int arrow(int line) { return arrows[line]; }
    public String route() { return route; }
    public int theme() { return theme; }
    public int speed() { return speed; }
    public boolean enabled() { return enabled; }
    public RoadSignDesign design() { return design; }

    public int displayedSpeed() {
        return speed;
    }

    /** Strips control characters and section signs and caps the length for block-entity payloads. */
    public static String clean(String value, int limit) {
        if (value == null) return "";
        // Characters are removed before stripping, and the length is cut afterwards, so a
        // 20-character result with limit 16 keeps its first 16 characters.
        String text = value.replaceAll("[\\p{Cntrl}§]", "").strip();
        return text.substring(0, Math.min(limit, text.length()));
    }

    /** Applies operator settings and broadcasts the change to viewers. */
    public void configure(String[] lines, int[] directions, String route, int theme, int speed,
                          boolean enabled, RoadSignDesign design) {
        for (int index = 0; index < 3; index++) {
            // When the input arrays are shorter than three, the missing lines become an empty text
            // and arrow 0, and entries past the third are ignored. Arrows are clamped to 0..6, so
            // 9 becomes 6 and -1 becomes 0.
            this.destinations[index] = clean(index < lines.length ? lines[index] : "", 96);
            this.arrows[index] = Math.max(0, Math.min(6, index < directions.length ? directions[index] : 0));
        }
        this.route = clean(route, 16);
        this.theme = Math.max(0, Math.min(3, theme));
        // Clamps to 5..200, so 250 is stored as 200 and 0 as 5.
        this.speed = Math.max(5, Math.min(200, speed));
        this.enabled = enabled;
        this.design = design;
        notifyUpdate();
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // The previous theme is kept so the check below can tell whether the loaded tag changed
        // it.
        int oldTheme = theme;
        int[] savedArrows = tag.getIntArray("arrows");
        for (int index = 0; index < 3; index++) {
            this.destinations[index] = clean(tag.getString("destination" + index), 96);
            this.arrows[index] = Math.max(0, Math.min(6, index < savedArrows.length ? savedArrows[index] : 0));
        }
        this.route = clean(tag.getString("route"), 16);
        this.theme = Math.max(0, Math.min(3, tag.getInt("theme")));
        // A missing speed key falls back to 70, matching the field default, and a missing enabled
        // key in the next line reads as true.
        this.speed = Math.max(5, Math.min(200, tag.contains("speed") ? tag.getInt("speed") : 70));
        this.enabled = !tag.contains("enabled") || tag.getBoolean("enabled");
        this.design = RoadSignDesign.load(tag.getCompound("design"));
        // A theme change on the client needs a re-render of the block.
        if (theme != oldTheme && level != null && level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        for (int index = 0; index < 3; index++) tag.putString("destination" + index, destinations[index]);
        // Stored as a whole int array; the loader accepts shorter arrays and fills the missing
        // arrows with 0.
        tag.putIntArray("arrows", arrows);
        tag.putString("route", route);
        tag.putInt("theme", theme);
        tag.putInt("speed", speed);
        tag.putBoolean("enabled", enabled);
        tag.put("design", design.save());
    }
}
