/*
 * Places two speed bumps through the test host, one with the player's default yaw and one after
 * turning both player copies to yaw -90. It then checks the FACING each one got, that the client
 * sees the same state, and that the outline box runs across the block along the facing's axis. The
 * collision boxes must equal the outline boxes.
 */
package com.brarofen.trafficengine.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class SpeedBumpBlockTest {
    // Job: placed through the host the bump faces the player's direction; outline and collision follow its axis.
    @Test
    void facesPlayerAndShapesFollowAxis() {
        ExampleHost host = ExampleHost.start();
        BlockPos south = new BlockPos(0, 64, 0), east = new BlockPos(2, 64, 0);
        host.give("speed_bump", 2);
        host.place(south, null);
        // The yaw is set on both the server and the client player before the second placement; the
        // first placement, made without this, ends up facing south.
        host.player.setYRot(-90);
        host.localPlayer.setYRot(-90);
        host.place(east, null);
        BlockState s = host.server.getBlockState(south), e = host.server.getBlockState(east);
        assertEquals(Direction.SOUTH, s.getValue(SpeedBumpBlock.FACING));
        assertEquals(Direction.EAST, e.getValue(SpeedBumpBlock.FACING));
        assertEquals(s, host.client.getBlockState(south));
        // The expected height is this fixed value divided by 16; a south-facing bump spans the
        // full X width and the middle half of Z (0.25 to 0.75), an east-facing one the reverse.
        double h = 0.36243686707645817 / 16;
        assertEquals(new AABB(0, 0, 0.25, 1, h, 0.75), s.getShape(host.server, south).toAabbs().get(0));
        assertEquals(new AABB(0.25, 0, 0, 0.75, h, 1), e.getShape(host.server, east).toAabbs().get(0));
        assertEquals(s.getShape(host.server, south).toAabbs(), s.getCollisionShape(host.server, south).toAabbs());
        assertEquals(e.getShape(host.server, east).toAabbs(), e.getCollisionShape(host.server, east).toAabbs());
    }
}
