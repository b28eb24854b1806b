/*
 * Tests the traffic island bollard end to end on a test host: FACING taken from the player, LIT
 * driven by day time on a tick schedule, wrench clicks toggling KEEP_RIGHT or rotating when
 * sneaking, waterlogging, and the block item's tooltip. state() and lit() read the server level at
 * P, so assertions check server state unless they read host.client explicitly.
 */
package com.brarofen.trafficengine.block;

import static com.brarofen.trafficengine.block.TrafficIslandBollardBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.registry.ModBlocks;
import host.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class TrafficIslandBollardBlockTest {
    static final BlockPos P = new BlockPos(0, 64, 0);
    /**
     * Initialised per test instance, and JUnit 5 creates a new instance for each test method, so
     * every test starts with a fresh host.
     */
    ExampleHost host = ExampleHost.start();

    BlockState state() { return host.server.getBlockState(P); }
    boolean lit() { return state().getValue(LIT); }

    void place() {
        host.give("traffic_island_bollard", 1);
        host.place(P, null);
    }

    // Job: placed facing the player, lit from day time 12000 to 23000, re-checked every 100 ticks.
    @Test
    void facesPlayerAndLightsAtNight() {
        place();
        assertEquals(Direction.NORTH, state().getValue(FACING));
        assertFalse(lit() || state().getValue(WATERLOGGED));
        host.server.setDayTime(12000);
        // With day time at 12000, 99 ticks leave LIT false and the 100th turns it on, so the light
        // is re-evaluated once per 100 ticks rather than on every tick.
        host.tick(99);
        assertFalse(lit());
        host.tick(1);
        assertTrue(lit());
        // The lit state also reaches the client copy of the block.
        assertTrue(host.client.getBlockState(P).getValue(LIT));
        // From 22990, 100 ticks go beyond the 23000 end of the window, so the next check turns LIT
        // off.
        host.server.setDayTime(22990);
        host.tick(100);
        assertFalse(lit());
        // Direct edge checks: 22999 and 36000 are lit, 11999 and -1000 are not, which pins the
        // behaviour for values outside a single 0 to 23999 day.
        assertTrue(shouldIlluminate(22999) && shouldIlluminate(36000));
        assertFalse(shouldIlluminate(11999) || shouldIlluminate(-1000));
    }

    // Job: a wrench flips keep-right; sneaking with it turns the bollard.
    @Test
    void wrenchFlipsAndSneakTurns() {
        place();
        host.give("wrench", 1);
        // A plain wrench click on the top face flips KEEP_RIGHT from its default of true to false.
        host.use(P, Direction.UP, false);
        assertFalse(state().getValue(KEEP_RIGHT));
        // Sneaking with the wrench rotates FACING from NORTH to EAST and leaves KEEP_RIGHT as it
        // was.
        host.use(P, Direction.UP, true);
        assertEquals(Direction.EAST, state().getValue(FACING));
        assertFalse(state().getValue(KEEP_RIGHT));
    }

    // Job: placed in water it is waterlogged and holds a water source.
    @Test
    void waterloggedInWater() {
        // Flag 3 notifies neighbours and clients, so the water source is in place before the
        // bollard is placed into it.
        host.server.setBlock(P, Blocks.WATER.defaultBlockState(), 3);
        place();
        assertTrue(state().getValue(WATERLOGGED));
        assertTrue(state().getFluidState().is(net.minecraft.world.level.material.Fluids.WATER));
    }

    // Job: its block item shows the two tooltip lines.
    @Test
    void tooltipLines() {
        Item item = ModBlocks.TRAFFIC_ISLAND_BOLLARD.get().asItem();
        List<Component> lines = new ArrayList<>();
        // The lines are built with the empty tooltip context and the normal flag, so they must not
        // depend on a level or on advanced tooltips.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertEquals(List.of("Lit from dusk till dawn", "Wrench: flip the arrow. Sneak + wrench: turn it"),
                lines.stream().map(Component::getString).toList());
    }
}
