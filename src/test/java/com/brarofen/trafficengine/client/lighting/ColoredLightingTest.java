/*
 * Exercises client-side coloured lighting: traffic lights, LED devices, street lamps and traffic
 * displays emit RGB light that fades with distance, is stopped by stone, and triggers render
 * rebuilds when sources or neighbours change. world() puts three sources on the server and ticks
 * once. rgb() then reads ClientColoredLighting.tint for the up face of the block below a cell and
 * packs each channel into a hex nibble, so expected values read as 0xRGB. The two mixin hooks are
 * invoked directly by reflection, and the RgbLightMath functions are checked on literal values.
 */
package com.brarofen.trafficengine.client.lighting;

import static com.brarofen.trafficengine.client.lighting.RgbLightMath.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.entity.SyncedBlockEntity;
import com.brarofen.trafficengine.mixin.BlockQuadLightingMixin;
import com.brarofen.trafficengine.mixin.ClientLevelBlockChangeMixin;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import host.ExampleHost;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.Consumer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ColoredLightingTest {
    /**
     * T holds the traffic light, L the LED device three blocks south of it, and P the street lamp,
     * 40 blocks away from both.
     */
    static final BlockPos T = new BlockPos(0, 64, 0), L = new BlockPos(0, 64, 3), P = new BlockPos(40, 64, 0);

    static void data(ExampleHost h, BlockPos pos, Consumer<CompoundTag> fill) {
        CompoundTag tag = new CompoundTag();
        fill.accept(tag);
        SyncedBlockEntity be = (SyncedBlockEntity) h.server.getBlockEntity(pos);
        // The server block entity's data is replaced, then notifyUpdate sends it toward the
        // client, whose lighting is what rgb() reads.
        be.loadWithComponents(tag, h.server.registryAccess());
        be.notifyUpdate();
    }

    static void put(ExampleHost h, BlockPos pos, Block block, Consumer<CompoundTag> fill) {
        h.server.setBlock(pos, block.defaultBlockState(), 3);
        data(h, pos, fill);
    }

    static ExampleHost world() {
        ExampleHost h = ExampleHost.start();
        // Stone east of the traffic light is used to check that light stops there.
        h.server.setBlock(T.offset(1, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        put(h, T, ModBlocks.TRAFFIC_LIGHT.get(), t -> t.putIntArray("colors", new int[]{0}));
        put(h, L, ModBlocks.LED_DEVICE.get(), t -> {
            t.putBoolean("lit", true);
            // pixels 0b101 sets bits 0 and 2 of the pixel mask; the two sides of the device read
            // different colours below.
            t.putLong("pixels", 0b101);
            t.putIntArray("pixel_colors", new int[]{0xFF0000, 0x123456, 0x00FF00});
        });
        put(h, P, ModBlocks.STREET_LAMP.get(), t -> t.putString("color", "red"));
        // One tick lets the client lighting pick up the new sources before anything is read.
        h.tick(1);
        return h;
    }

    static int rgb(BlockPos cell) {
        // The up face of the block under the cell gives the light on the cell's floor; the other
        // arguments are zero, and a null tint counts as no coloured light.
        ClientColoredLighting.Tint t = ClientColoredLighting.tint(cell.below(), Direction.UP, 0, 0, 0, 0);
        if (t == null) return 0;
        int n = t.brightness();
        // Each channel becomes a 4-bit value in 0..brightness, so 0x411 means red 4, green 1 and
        // blue 1.
        return ch(t.red(), n) << 8 | ch(t.green(), n) << 4 | ch(t.blue(), n);
    }

    static int ch(float f, int n) {
        // Inverts a factor that runs from 0.25 for no coloured light to 1 at full: with n = 4, f =
        // 1 gives 4 and f = 0.25 gives 0.
        return Math.round((f - 0.25f) / 0.75f * n);
    }

    static boolean marked(ExampleHost h, int... box) {
        // Dirty boxes are recorded as min x, y, z then max x, y, z; only an exact match counts,
        // e.g. P ± 13 gives 27, 51, -13, 53, 77, 13.
        return h.minecraft.levelRenderer.dirty.stream().anyMatch(d -> Arrays.equals(d, box));
    }

    // Job 1: red light, painted lamp, LED pixels light their cells, fading, blocked by stone, merging
    @Test
    void sourcesLightTheirSurroundings() {
        world();
        // At the traffic light red reads 4 with faint green and blue; westwards red falls to 3, 1
        // and 0 at one, three and four blocks.
        assertArrayEquals(new int[]{0x411, 0x300, 0x100, 0}, new int[]{rgb(T), rgb(T.offset(-1, 0, 0)), rgb(T.offset(-3, 0, 0)), rgb(T.offset(-4, 0, 0))});
        // The stone cell itself still reads red 3, but the cell beyond it reads 0, so the stone
        // stops the spread.
        assertEquals(0x300, rgb(T.offset(1, 0, 0)));
        assertEquals(0, rgb(T.offset(2, 0, 0)));
        // The LED device's two sides, one block south and one block north, read 0x110 and 0x210.
        assertEquals(0x110, rgb(L.offset(0, 0, 1)));
        assertEquals(0x210, rgb(L.offset(0, 0, -1)));
        // The red lamp gives 0xB22 one block above and nothing twelve blocks up.
        assertEquals(0xB22, rgb(P.above()));
        assertEquals(0, rgb(P.above(12)));
    }

    // Job 2: a nearby block rebuilds only its source; dark, removed sources and a level change clear the light
    @Test
    void changesClearAndRedraw() throws Exception {
        ExampleHost h = world();
        var dirty = h.minecraft.levelRenderer.dirty;
        // Two blocks east of the lamp reads 0xA11 before the stone goes in between.
        assertEquals(0xA11, rgb(P.offset(2, 0, 0)));
        dirty.clear();
        h.server.setBlock(P.offset(1, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        // The client level's sendBlockUpdated, as woven, tells the lighting of the change.
        Method changed = ClientLevelBlockChangeMixin.class.getDeclaredMethod("trafficengine$blockChanged",
                BlockPos.class, BlockState.class, BlockState.class, int.class, CallbackInfo.class);
        changed.setAccessible(true);
        // The hook gets AIR as the old state and STONE as the new one; after a tick the cell
        // beyond the stone drops to 0x800.
        changed.invoke(new ClientLevelBlockChangeMixin(), P.offset(1, 0, 0), Blocks.AIR.defaultBlockState(), Blocks.STONE.defaultBlockState(), 19, null);
        h.tick(1);
        assertEquals(0x800, rgb(P.offset(2, 0, 0)));
        // Only one box is marked, the lamp's, 13 blocks each way around P; the other sources are
        // not rebuilt.
        assertEquals(1, dirty.size());
        assertTrue(marked(h, 27, 51, -13, 53, 77, 13));
        // An empty colors array darkens the traffic light: its cells clear and its box, 5 blocks
        // each way around T, is marked.
        data(h, T, t -> t.putIntArray("colors", new int[0]));
        h.tick(1);
        assertEquals(0, rgb(T.offset(-1, 0, 0)));
        assertTrue(marked(h, -5, 59, -5, 5, 69, 5));
        // Removing the LED device clears its light and marks the box 3 blocks each way around L at
        // z=3.
        h.server.removeBlock(L, false);
        h.tick(1);
        assertEquals(0, rgb(L.offset(0, 0, 1)));
        assertTrue(marked(h, -3, 61, 0, 3, 67, 6));
        // A new client level leaves no stored light, even for the untouched lamp.
        h.minecraft.level = new ClientLevel();
        h.tick(1);
        assertEquals(0, rgb(P.above()));
    }

    // Job 3: the quad lighting hook tints a lit face and raises its block light, leaves an unlit face alone
    @Test
    void litFaceIsTintedAndPromoted() throws Exception {
        ExampleHost h = world();
        // The hook is looked up by name alone; its last argument is the position of the block
        // whose face is lit.
        Method hook = Arrays.stream(BlockQuadLightingMixin.class.getDeclaredMethods())
                .filter(m -> m.getName().equals("trafficengine$tint")).findFirst().orElseThrow();
        hook.setAccessible(true);
        Object[][] got = new Object[1][];
        // The operation records the arguments the hook forwards, so the tint channels (indices 4
        // to 6) and the light array (index 8) can be read afterwards.
        Operation<Void> op = a -> { got[0] = a; return null; };
        BakedQuad quad = new BakedQuad(new int[32], -1, Direction.UP, null, true);
        // Packed light values; the last assertion below requires the hook to forward a new array
        // and leave this one untouched.
        int[] light = {0x00200010, 0x60, 0x20, 0};
        hook.invoke(new BlockQuadLightingMixin(), null, null, quad, new float[4], 0.8f, 1f, 0.5f, 1f, light, 0, false, op, T.offset(-1, 0, 0).below());
        // For the red-lit cell west of T, red 0.8 is kept while green 1 and blue 0.5 are both
        // scaled by 0.625, to 0.625 and 0.3125.
        assertArrayEquals(new float[]{0.8f, 0.625f, 0.3125f}, new float[]{(float) got[0][4], (float) got[0][5], (float) got[0][6]}, 1e-6f);
        // Block light below 0x30 is raised to 0x30 (0x10, 0x20 and 0 all become 0x30), while 0x60
        // is kept.
        assertArrayEquals(new int[]{0x00200030, 0x60, 0x30, 0x30}, (int[]) got[0][8]);
        assertArrayEquals(new int[]{0x00200010, 0x60, 0x20, 0}, light);
        // At a position without coloured light the hook forwards the very same array and leaves
        // green at 1.
        hook.invoke(new BlockQuadLightingMixin(), null, null, quad, new float[4], 0.8f, 1f, 0.5f, 1f, light, 0, false, op, new BlockPos(20, 63, 20));
        assertSame(light, got[0][8]);
        assertEquals(1f, (float) got[0][5]);
        int[] bright = {0x50, 0x40};
        // When every entry is already above level 3, promoteLight returns the input array itself.
        assertSame(bright, ClientColoredLighting.promoteLight(bright, 3));
        // Moving client time to night makes the next tick mark the traffic light's box again.
        h.client.setDayTime(18000);
        h.minecraft.levelRenderer.dirty.clear();
        h.tick(1);
        assertTrue(marked(h, -5, 59, -5, 5, 69, 5));
        // With a nonzero third argument, green at the same face comes out 0.4375.
        assertEquals(0.4375f, ClientColoredLighting.tint(T.offset(-1, 0, 0).below(), Direction.UP, 0xF00000, 0, 0, 0).green(), 1e-6f);
    }

    // Job 4: a lit traffic display lights its surroundings in its LED colour; with a blank message it stays dark
    @Test
    void trafficDisplayLightsInItsLedColour() {
        ExampleHost h = ExampleHost.start();
        h.give("led_traffic_display", 1);
        h.place(T, null);
        data(h, T, t -> {
            t.putBoolean("lit", true);
            t.putString("message", "SLOW");
            t.putInt("led_color", 0x00FF00);
        });
        h.tick(1);
        // A lit display with LED colour 0x00FF00 reads green 4 on its cell and 3 one block east.
        assertArrayEquals(new int[]{0x040, 0x030}, new int[]{rgb(T), rgb(T.offset(1, 0, 0))});
        data(h, T, t -> {
            t.putBoolean("lit", true);
            // A message of a single space leaves the display dark, as the next read shows.
            t.putString("message", " ");
        });
        h.tick(1);
        assertEquals(0, rgb(T.offset(1, 0, 0)));
    }

    // Rules: packing/rounding/clamping of emission, per-channel decay and merge, reach, factor edges
    @Test
    void rgbLightRules() {
        // emission packs a colour at a level into three nibbles and ignores the top byte: at 15,
        // 0xFF gives F and 0x80 gives 8 (128/255 × 15 ≈ 7.5, rounded up).
        assertEquals(0xF80, emission(0x80FF8000, 15));
        // At level 1, 0x80 rounds up to 1 and 0x7F rounds down to 0; level 20 still caps at F, and
        // a negative level gives 0.
        assertEquals(0x100, emission(0x800000, 1));
        assertEquals(0, emission(0x7F0000, 1));
        assertEquals(0xFFF, emission(0xFFFFFF, 20));
        assertEquals(0, emission(0xFFFFFF, -1));
        // decay takes one from each nonzero channel without going below zero: 0x310 becomes 0x200
        // and 0xF0F becomes 0xE0E.
        assertEquals(0x200, decay(0x310));
        assertEquals(0xE0E, decay(0xF0F));
        // merge keeps the larger value of each channel; maximum returns the largest channel, C =
        // 12 for 0x1C3.
        assertEquals(0x3B2, merge(0x3A0, 0x1B2));
        assertEquals(12, maximum(0x1C3));
        // factor is 1 at full light, 0.25 for level 4 with the last two arguments at 0, and 0.625
        // once either of those is 8.
        assertEquals(1f, factor(0, 0, 15, 15));
        assertEquals(0.25f, factor(0, 0x400, 0, 0));
        assertEquals(0.625f, factor(0, 0x400, 8, 0));
        assertEquals(0.625f, factor(0, 0x400, 0, 8));
    }
}
