/*
 * Drives the boom barrier through ExampleHost, a simulated server, client and player. The tests
 * cover placement, adding arm segments, wrench toggling, redstone edges, segment removal, drops,
 * rendering and the removeArm rules. barrier(n) places the barrier at P, uses n arm items on it,
 * then gives a wrench that later use() calls act with. Each segment i has a horizontal part at
 * (-i, 64, 0) and a vertical part at (0, 64 + i, 0), and every part's OPEN flag tracks the
 * barrier's.
 */
package com.brarofen.trafficengine.block;

import static com.brarofen.trafficengine.block.BoomBarrierBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.entity.BoomBarrierBlockEntity;
import com.brarofen.trafficengine.registry.ModBlockEntities;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.brarofen.trafficengine.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class BoomBarrierBlockTest {
    /**
     * P is the barrier; E, its east neighbour, serves as the redstone source.
     */
    static final BlockPos P = new BlockPos(0, 64, 0), E = new BlockPos(1, 64, 0);
    static final String BLOCKED = "Something is in the way of the arm", CLOSE = "Close the barrier before changing its arm";
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * JUnit makes a new test instance for each method, so every test starts with a fresh host.
     */
    ExampleHost host = ExampleHost.start();

    void barrier(int arms) {
        host.give("boom_barrier", 1);
        host.place(P, null);
        host.give("boom_barrier_arm", arms);
        for (int i = 0; i < arms; i++) use(P);
        host.give("wrench", 1);
    }

    void use(BlockPos pos) { host.use(pos, Direction.UP, false); }
    BlockState state() { return host.server.getBlockState(P); }
    boolean open() { return state().getValue(OPEN); }
    BlockState at(int x, int y) { return host.server.getBlockState(new BlockPos(x, y, 0)); }
    /**
     * Flag 3 updates neighbours and sends the change to clients.
     */
    void stone(int x, int y) { host.server.setBlock(new BlockPos(x, y, 0), Blocks.STONE.defaultBlockState(), 3); }
    String message() { return host.player.lastMessage.getString(); }

    boolean isPart(BlockState s, boolean vertical, int index, boolean open) {
        return s.is(ModBlocks.BOOM_BARRIER_PART.get()) && s.getValue(BoomBarrierPartBlock.VERTICAL) == vertical
                && s.getValue(BoomBarrierPartBlock.INDEX) == index && s.getValue(OPEN) == open;
    }

    /**
     * Accepts ItemEntity or ItemStack elements and sums the counts of the matching item, so one
     * helper counts both world drops and inventory stacks.
     */
    int count(List<?> stacks, Item item) {
        return stacks.stream().map(o -> o instanceof ItemEntity e ? e.getItem() : o)
                .mapToInt(o -> o instanceof ItemStack s && s.is(item) ? s.getCount() : 0).sum();
    }

    // Job: placed with no arm, facing clockwise of the player, open when powered at placement.
    @Test
    void placedWithoutArmClockwiseAndOpenWhenPowered() {
        barrier(0);
        assertEquals(0, length(state()));
        assertEquals(Direction.WEST, state().getValue(FACING));
        assertFalse(open());
        // The power source sits below the placement cell, so the new barrier is powered from the
        // moment it is placed.
        host.power(new BlockPos(5, 63, 0), 15);
        host.give("boom_barrier", 1);
        host.place(new BlockPos(5, 64, 0), null);
        BlockState powered = host.server.getBlockState(new BlockPos(5, 64, 0));
        assertTrue(powered.getValue(OPEN) && powered.getValue(POWERED));
    }

    // Job: each arm item adds a segment with parts in both planes; refused when blocked, open or at 16.
    @Test
    void armItemsAddSegmentsOrAreRefused() {
        barrier(2);
        assertEquals(2, length(state()));
        // Segments 1 and 2 each have a closed part in both planes.
        for (int i = 1; i <= 2; i++) assertTrue(isPart(at(-i, 64), false, i, false) && isPart(at(0, 64 + i), true, i, false));
        host.give("boom_barrier_arm", 3);
        // The stone occupies segment 3's horizontal cell, so adding a third arm is refused as
        // blocked.
        stone(-3, 64);
        use(P);
        assertEquals(BLOCKED, message());
        host.power(P.below(), 15);
        // Opening the barrier by redstone and then clicking one of its parts still routes to the
        // barrier, which refuses and consumes none of the three held arms.
        use(new BlockPos(0, 65, 0));
        assertEquals(CLOSE, message());
        assertEquals(2, length(state()));
        assertEquals(3, host.player.getMainHandItem().getCount());
        host.power(P.below(), 0);
        // Sets length 16 directly, so the cap can be tested without placing sixteen segments.
        host.server.setBlock(P, state().setValue(ARM_LENGTH, 16), 3);
        use(P);
        assertEquals("The arm cannot be longer than 16 blocks", message());
    }

    // Job: a wrench opens and closes the barrier and its parts; an obstructed swing is refused "blocked".
    @Test
    void wrenchTogglesUnlessBlocked() {
        barrier(2);
        use(P);
        assertTrue(open() && isPart(at(0, 66), true, 2, true));
        use(new BlockPos(0, 66, 0));
        assertFalse(open());
        // This cell lies inside the swing between the horizontal and vertical arm, so opening is
        // refused.
        stone(-1, 65);
        use(P);
        assertEquals(BLOCKED, message());
        assertFalse(open());
    }

    // Job: sneaking with a wrench takes one segment back into the inventory.
    @Test
    void sneakingWrenchTakesSegmentBack() {
        barrier(2);
        // The sneaking use removes segment 2 from both planes and returns one arm item.
        host.use(P, Direction.UP, true);
        assertEquals(1, length(state()));
        assertTrue(at(-2, 64).isAir() && at(0, 66).isAir());
        assertEquals(1, count(host.player.getInventory().items, ModItems.BOOM_BARRIER_ARM.get()));
    }

    // Job: a redstone edge opens or closes it; the level is stored even when the swing is blocked.
    @Test
    void redstoneEdgesSwingTheArm() {
        barrier(1);
        host.power(E, 15);
        assertTrue(open() && isPart(at(-1, 64), false, 1, true));
        host.power(E, 0);
        assertFalse(open());
        // The swing is blocked, yet POWERED is stored. Clearing the stone alone leaves the barrier
        // closed; it opens only after a new rising edge (0, then 15).
        stone(-1, 65);
        host.power(E, 15);
        assertTrue(state().getValue(POWERED) && !open());
        host.server.removeBlock(new BlockPos(-1, 65, 0), false);
        host.power(E, 0);
        host.power(E, 15);
        assertTrue(open());
    }

    // Job: breaking a part cuts the arm there and drops the cut segments; breaking the barrier drops it plus its arms.
    @Test
    void breakingPartOrBarrierDrops() {
        barrier(3);
        // Breaking segment 2 cuts segments 2 and 3 in both planes, dropping two arms, while
        // segment 1 stays.
        host.breakBlock(new BlockPos(-2, 64, 0));
        assertEquals(1, length(state()));
        assertTrue(at(-3, 64).isAir() && at(0, 66).isAir() && isPart(at(0, 65), true, 1, false));
        assertEquals(2, count(host.server.entities, ModItems.BOOM_BARRIER_ARM.get()));
        // Clearing first means the counts below see only drops from breaking the barrier.
        host.server.entities.clear();
        host.breakBlock(P);
        assertTrue(state().isAir() && at(-1, 64).isAir() && at(0, 65).isAir());
        assertEquals(1, count(host.server.entities, ModItems.BOOM_BARRIER_ARM.get()));
        assertEquals(1, count(host.server.entities, ModBlocks.BOOM_BARRIER.get().asItem()));
    }

    // Job: the renderer draws the hinge and one arm model per segment, tilted by the animated progress.
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void rendererDrawsHingeAndTiltedSegments() {
        barrier(2);
        use(P);
        BoomBarrierBlockEntity entity = (BoomBarrierBlockEntity) host.client.getBlockEntity(P);
        // Opening starts at progress 0; the test expects a half swing after four ticks.
        assertEquals(0F, entity.progress(0));
        host.tick(4);
        assertEquals(0.5F, entity.progress(0), 1e-6);
        var dispatcher = host.minecraft.getBlockRenderer();
        BlockEntityRenderer renderer = host.renderers.blockEntityRenderers.get(ModBlockEntities.BOOM_BARRIER.get())
                .create(new BlockEntityRendererProvider.Context(dispatcher, host.minecraft.font));
        // 0xF000F0 is full block and sky light.
        renderer.render(entity, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        var draws = dispatcher.getModelRenderer().draws;
        // Three draws, for the hinge and the two segments: the first uses a vertical part state
        // and the last a horizontal one.
        assertEquals(3, draws.size());
        assertTrue(draws.get(0).state().getValue(BoomBarrierPartBlock.VERTICAL));
        assertFalse(draws.get(2).state().getValue(BoomBarrierPartBlock.VERTICAL));
        // The forward axis (0, 0, -1) comes out at 45° between -x and +y at progress 0.5, giving
        // components ±0.7071.
        Vector3f arm = draws.get(1).pose().pose().transformDirection(new Vector3f(0, 0, -1));
        assertEquals(-0.7071F, arm.x, 1e-3);
        assertEquals(0.7071F, arm.y, 1e-3);
    }

    // Rules: removeArm refuses bad lengths, protected cells and an open wrench cut; creative gets nothing back;
    // the swing checks only its quarter disc; a part removed without a player comes back on the master's tick.
    @Test
    void removeArmAndSweepRules() {
        barrier(4);
        // For a four-segment arm, an index equal to the length and a negative index are both
        // refused.
        assertFalse(removeArm(host.server, P, state(), host.player, HAND, 4, false));
        assertFalse(removeArm(host.server, P, state(), host.player, HAND, -1, false));
        // (0, 68, 0) is segment 4's vertical cell, and a protected cell blocks the cut.
        host.server.protectedPositions.add(new BlockPos(0, 68, 0));
        assertFalse(removeArm(host.server, P, state(), host.player, HAND, 3, false));
        host.server.protectedPositions.clear();
        // (-4, 68) is about 5.66 blocks from the hinge, outside a quarter disc of radius 4, so the
        // swing still opens.
        stone(-4, 68);
        use(P);
        assertTrue(open());
        // While the barrier is open, a call with the last argument false is refused with the close
        // message; with true, the cut goes through.
        assertFalse(removeArm(host.server, P, state(), host.player, HAND, 3, false));
        assertEquals(CLOSE, message());
        // In creative mode, the removed segment yields no item entity.
        host.player.getAbilities().instabuild = true;
        assertTrue(removeArm(host.server, P, state(), host.player, HAND, 3, true));
        assertEquals(3, length(state()));
        assertTrue(host.server.entities.stream().noneMatch(ItemEntity.class::isInstance));
        use(P);
        stone(-3, 65);
        use(P);
        assertFalse(open());
        // Removing the block without a player leaves air until the next tick, when the barrier
        // puts the part back.
        host.server.removeBlock(new BlockPos(-2, 64, 0), false);
        assertTrue(at(-2, 64).isAir());
        host.tick(1);
        assertTrue(isPart(at(-2, 64), false, 2, false));
    }
}
