/*
 * Builds mounts first, a sign post at the origin and an asphalt block at z=4, then places single
 * and double-sided traffic signs beside them and on open ground. Each result is checked for FACING
 * and for the POST_MOUNTED and WALL_MOUNTED flags. The placements passed null as their second
 * argument produce the free-standing results asserted here.
 */
package com.brarofen.trafficengine.block;

import static com.brarofen.trafficengine.block.TrafficSignBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class TrafficSignBlockTest {
    // Job: a sign clicked onto the side of a post is post-mounted, onto another block wall-mounted (the double-sided one post only), on the ground free-standing.
    @Test
    void placementMountsOnPostsAndWalls() {
        ExampleHost host = ExampleHost.start();
        host.give("traffic_sign_post", 1);
        host.place(new BlockPos(0, 64, 0), null);
        host.give("asphalt", 1);
        host.place(new BlockPos(0, 64, 4), null);
        host.give("traffic_sign", 3);
        // Placed at (1,64,0) with EAST, next to the post, the sign becomes post-mounted facing
        // east; the same call beside the asphalt at z=4 gives a wall mount instead.
        host.place(new BlockPos(1, 64, 0), Direction.EAST);
        host.place(new BlockPos(1, 64, 4), Direction.EAST);
        // Away from both mounts the sign has neither flag and keeps the default NORTH facing.
        host.place(new BlockPos(3, 64, 2), null);
        host.give("double_sided_traffic_sign", 2);
        // The double-sided sign mounts on the post facing west, but beside the asphalt it takes no
        // wall mount and falls back to NORTH with both flags false.
        host.place(new BlockPos(-1, 64, 0), Direction.WEST);
        host.place(new BlockPos(-1, 64, 4), Direction.WEST);
        BlockState post = host.server.getBlockState(new BlockPos(1, 64, 0)), wall = host.server.getBlockState(new BlockPos(1, 64, 4));
        BlockState ground = host.server.getBlockState(new BlockPos(3, 64, 2));
        BlockState doublePost = host.server.getBlockState(new BlockPos(-1, 64, 0)), doubleWall = host.server.getBlockState(new BlockPos(-1, 64, 4));
        assertEquals(Direction.EAST, post.getValue(FACING));
        assertTrue(post.getValue(POST_MOUNTED) && !post.getValue(WALL_MOUNTED));
        assertEquals(Direction.EAST, wall.getValue(FACING));
        assertTrue(wall.getValue(WALL_MOUNTED) && !wall.getValue(POST_MOUNTED));
        assertEquals(Direction.NORTH, ground.getValue(FACING));
        assertFalse(ground.getValue(POST_MOUNTED) || ground.getValue(WALL_MOUNTED));
        assertEquals(Direction.WEST, doublePost.getValue(FACING));
        assertTrue(doublePost.getValue(POST_MOUNTED));
        assertEquals(Direction.NORTH, doubleWall.getValue(FACING));
        assertFalse(doubleWall.getValue(WALL_MOUNTED) || doubleWall.getValue(POST_MOUNTED));
        // The client copy of the post-mounted sign must equal the server state exactly.
        assertEquals(post, host.client.getBlockState(new BlockPos(1, 64, 0)));
    }
}
