/*
 * Declares the mod's block entity types on a deferred register, each built from a constructor
 * reference and the blocks it may sit in. The block lists are suppliers of streams, resolved only
 * when the register builds the type, so the block suppliers are read at that point rather than
 * when this class loads. The colored type covers every plain road, connected road and connected
 * slope block.
 */
package com.brarofen.trafficengine.registry;

import com.brarofen.trafficengine.block.entity.BoomBarrierBlockEntity;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;
import com.brarofen.trafficengine.block.entity.LedDeviceBlockEntity;
import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.block.entity.StreetLampBlockEntity;
import com.brarofen.trafficengine.block.entity.TrafficLightBlockEntity;
import com.brarofen.trafficengine.block.entity.TrafficSignBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Collection;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    private ModBlockEntities() {}

    /**
     * Entries are created only once this register is registered with the platform; the NeoForge
     * entry point calls register on it.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create("trafficengine", Registries.BLOCK_ENTITY_TYPE);

    /**
     * One type serves three sign blocks, so all three use RoadInformationSignBlockEntity and share
     * its renderer.
     */
    public static final RegistrySupplier<BlockEntityType<RoadInformationSignBlockEntity>> ROAD_INFORMATION_SIGN_BLOCK_ENTITY =
            type("road_information_sign", RoadInformationSignBlockEntity::new,
                    () -> Stream.of(ModBlocks.HIGHWAY_SIGN, ModBlocks.DIRECTION_SIGN, ModBlocks.VARIABLE_SPEED_SIGN));
    public static final RegistrySupplier<BlockEntityType<BoomBarrierBlockEntity>> BOOM_BARRIER =
            type("boom_barrier", BoomBarrierBlockEntity::new, () -> Stream.of(ModBlocks.BOOM_BARRIER));
    /**
     * Joins the values of three block maps, so any block placed in one of those maps is accepted
     * by this type.
     */
    public static final RegistrySupplier<BlockEntityType<ColoredBlockEntity>> COLORED = type("colored", ColoredBlockEntity::new,
            () -> Stream.of(ModBlocks.ROAD_BLOCKS.values(), ModBlocks.CONNECTED_ROADS.values(), ModBlocks.CONNECTED_SLOPES.values())
                    .flatMap(Collection::stream));
    public static final RegistrySupplier<BlockEntityType<TrafficLightBlockEntity>> TRAFFIC_LIGHT =
            type("traffic_light", TrafficLightBlockEntity::new, () -> Stream.of(ModBlocks.TRAFFIC_LIGHT));
    public static final RegistrySupplier<BlockEntityType<LedDeviceBlockEntity>> LED_DEVICE =
            type("led_device", LedDeviceBlockEntity::new, () -> Stream.of(ModBlocks.LED_DEVICE, ModBlocks.LED_TRAFFIC_DISPLAY));
    public static final RegistrySupplier<BlockEntityType<StreetLampBlockEntity>> STREET_LAMP =
            type("street_lamp", StreetLampBlockEntity::new, () -> Stream.of(ModBlocks.STREET_LAMP));
    public static final RegistrySupplier<BlockEntityType<TrafficSignBlockEntity>> TRAFFIC_SIGN =
            type("traffic_sign", TrafficSignBlockEntity::new, () -> Stream.of(ModBlocks.TRAFFIC_SIGN, ModBlocks.DOUBLE_SIDED_TRAFFIC_SIGN));

    /**
     * Resolves each block supplier inside the register's factory, then builds with null as the
     * data fixer type, so the type has no data fixer.
     */
    private static <T extends BlockEntity> RegistrySupplier<BlockEntityType<T>> type(String id,
            BlockEntityType.BlockEntitySupplier<T> factory, Supplier<Stream<RegistrySupplier<Block>>> blocks) {
        return BLOCK_ENTITIES.register(id,
                () -> BlockEntityType.Builder.of(factory, blocks.get().map(Supplier::get).toArray(Block[]::new)).build(null));
    }
}
