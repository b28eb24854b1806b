/*
 * Calls the particle mixin's hooks by reflection against a real ParticleEngine whose add method
 * runs the skip hook first, as the injection would. The reduce hook wraps a block's destruction
 * effect; while it runs, the skip hook drops part of the particles added. The shape hook picks
 * which outline the break particles are spawned from.
 */
package com.brarofen.trafficengine.mixin;

import static com.brarofen.trafficengine.registry.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.block.*;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import dev.architectury.registry.registries.RegistrySupplier;
import host.ExampleHost;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.client.particle.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ParticleEngineMixinTest {
    static final ExampleHost host = ExampleHost.start();
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static final Particle P = new Particle(host.client, 0, 0, 0);
    final ParticleEngineMixin mixin = new ParticleEngineMixin();
    /**
     * Each add asks the skip hook with a cancellable callback and stores the particle only when it
     * was not cancelled.
     */
    final ParticleEngine engine = new ParticleEngine(host.client) {
        public void add(Particle particle) {
            CallbackInfo callback = new CallbackInfo("add", true);
            call("trafficengine$skipSomeBreakParticles", particle, callback);
            if (!callback.isCancelled()) super.add(particle);
        }
    };

    /**
     * Finds the mixin method by name and calls it on the shared mixin; returns null when no method
     * matches.
     */
    Object call(String name, Object... args) {
        for (Method m : ParticleEngineMixin.class.getDeclaredMethods())
            if (m.getName().equals(name)) try {
                m.setAccessible(true);
                return m.invoke(mixin, args);
            } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
        return null;
    }

    /**
     * The wrapped operation adds 160 particles during destruction; the two added afterwards are
     * expected to be kept once the ratio is restored, so subtracting 2 leaves how many of the 160
     * survived.
     */
    int kept(RegistrySupplier<Block> block) {
        engine.particles.clear();
        call("trafficengine$reduceDestruction", POS, block.get().defaultBlockState(), (Operation<Void>) args -> {
            for (int i = 0; i < 160; i++) engine.add(P);
            return null;
        });
        engine.add(P);
        engine.add(P);
        return engine.particles.size() - 2;
    }

    List<AABB> shape(BlockState state) {
        return ((VoxelShape) call("trafficengine$useStraightDestructionShape", state.getShape(host.client, POS), POS, state)).toAabbs();
    }

    // Job: break particles kept per block kind, ratio restored after; spawned from straight or own shapes.
    @Test
    void reducesBreakParticles() {
        // A boom barrier keeps 45 of 160, for example, a sign post 96 and a sign all 160.
        assertEquals(List.of(45, 80, 80, 56, 56, 56, 56, 96, 160), List.of(BOOM_BARRIER, TRAFFIC_ISLAND_BOLLARD, BOOM_BARRIER_PART,
                RETRACTABLE_BARRIER, ROAD_BARRIER_FENCE, CONCRETE_BARRIER, GUARDRAIL, TRAFFIC_SIGN_POST, TRAFFIC_SIGN).stream().map(this::kept).toList());
        BlockState light = TRAFFIC_LIGHT.get().defaultBlockState(), sign = TRAFFIC_SIGN.get().defaultBlockState();
        // Diagonal lights and signs, and post-mounted signs, break with the particles of their
        // default straight shape.
        assertEquals(light.getShape(host.client, POS).toAabbs(), shape(light.setValue(TrafficLightBlock.DIAGONAL, true)));
        assertEquals(sign.getShape(host.client, POS).toAabbs(), shape(sign.setValue(TrafficSignBlock.DIAGONAL, true)));
        assertEquals(sign.getShape(host.client, POS).toAabbs(), shape(sign.setValue(TrafficSignBlock.POST_MOUNTED, true)));
        // The separator gets one box 0.25 wide in x and 1.5/16 high; the speed bump one 0.125
        // high, inset 0.125 on each z side.
        assertEquals(List.of(new AABB(.375, 0, 0, .625, 1.5 / 16, 1)), shape(BIKE_LANE_SEPARATOR.get().defaultBlockState()));
        assertEquals(List.of(new AABB(0, 0, .125, 1, .125, .875)), shape(ASPHALT_SPEED_BUMP.get().defaultBlockState()));
        VoxelShape given = sign.getShape(host.client, POS);
        // A state needing no change gets back the very shape passed in.
        assertSame(given, call("trafficengine$useStraightDestructionShape", given, POS, sign));
    }
}
