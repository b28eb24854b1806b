/*
 * Builds every block of the mod in one deferred block register under the "trafficengine"
 * namespace. Field initializers and the static block run top to bottom, adding suppliers that
 * construct each block only when the register creates it. Blocks added through item() are also
 * recorded in ITEM_BLOCKS, which ModItems walks to give each of them a block item with the same
 * id. For every road type except NONE, the static block adds a flat asphalt block, a slope,
 * connected variants and a family of painted pattern blocks.
 */
package com.brarofen.trafficengine.registry;

import com.brarofen.trafficengine.block.AsphaltBlock;
import com.brarofen.trafficengine.block.AsphaltSlope;
import com.brarofen.trafficengine.block.AsphaltSpeedBumpBlock;
import com.brarofen.trafficengine.block.BikeLaneSeparatorBlock;
import com.brarofen.trafficengine.block.BoomBarrierBlock;
import com.brarofen.trafficengine.block.BoomBarrierPartBlock;
import com.brarofen.trafficengine.block.ConcreteBarrierBlock;
import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.ConnectedRoadSlopeBlock;
import com.brarofen.trafficengine.block.DoubleSidedTrafficSignBlock;
import com.brarofen.trafficengine.block.GuardrailBlock;
import com.brarofen.trafficengine.block.LedDeviceBlock;
import com.brarofen.trafficengine.block.PaintedAsphaltSlope;
import com.brarofen.trafficengine.block.PatternRoadBlock;
import com.brarofen.trafficengine.block.ReflectorBlock;
import com.brarofen.trafficengine.block.RetractableBarrierBlock;
import com.brarofen.trafficengine.block.RoadBarrierFenceBlock;
import com.brarofen.trafficengine.block.RoadInformationSignBlock;
import com.brarofen.trafficengine.block.SpeedBumpBlock;
import com.brarofen.trafficengine.block.StreetLampBlock;
import com.brarofen.trafficengine.block.TrafficIslandBollardBlock;
import com.brarofen.trafficengine.block.TrafficLightBlock;
import com.brarofen.trafficengine.block.TrafficSignBlock;
import com.brarofen.trafficengine.block.TrafficSignPostBlock;
import com.brarofen.trafficengine.block.data.RoadType;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Holds suppliers only: each block object is built later, from its supplier, when the register
     * is applied.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create("trafficengine", Registries.BLOCK);
    /** Blocks that get a block item of the same id (ModItems), in registration order. */
    public static final Map<String, RegistrySupplier<Block>> ITEM_BLOCKS = new LinkedHashMap<>();

    /**
     * Static fields initialize in textual order, so BLOCKS and ITEM_BLOCKS must stay declared
     * above the first item() call, or item() would run against a null field.
     */
    public static final RegistrySupplier<Block> SPEED_BUMP = item("speed_bump", () -> new SpeedBumpBlock(stone()));
    public static final RegistrySupplier<Block> BOOM_BARRIER = item("boom_barrier", BoomBarrierBlock::new);
    /**
     * Added straight to BLOCKS rather than through item(), so ModItems makes no block item for it.
     */
    public static final RegistrySupplier<Block> BOOM_BARRIER_PART = BLOCKS.register("boom_barrier_part", BoomBarrierPartBlock::new);
    public static final RegistrySupplier<Block> HIGHWAY_SIGN =
            item("highway_sign", () -> new RoadInformationSignBlock(RoadInformationSignBlock.Kind.HIGHWAY));
    public static final RegistrySupplier<Block> DIRECTION_SIGN =
            item("direction_sign", () -> new RoadInformationSignBlock(RoadInformationSignBlock.Kind.DIRECTION));
    public static final RegistrySupplier<Block> VARIABLE_SPEED_SIGN =
            item("variable_speed_sign", () -> new RoadInformationSignBlock(RoadInformationSignBlock.Kind.VARIABLE_SPEED));
    public static final RegistrySupplier<Block> TRAFFIC_ISLAND_BOLLARD = item("traffic_island_bollard", TrafficIslandBollardBlock::new);
    public static final RegistrySupplier<Block> TRAFFIC_SIGN_POST = item("traffic_sign_post", () -> new TrafficSignPostBlock(metal()));
    public static final RegistrySupplier<Block> REFLECTOR = item("reflector", () -> new ReflectorBlock(metal()));
    public static final RegistrySupplier<Block> TRAFFIC_LIGHT = item("traffic_light", () -> new TrafficLightBlock(metal()));
    public static final RegistrySupplier<Block> LED_DEVICE = item("led_device", () -> new LedDeviceBlock(metal()));
    public static final RegistrySupplier<Block> LED_TRAFFIC_DISPLAY =
            item("led_traffic_display", () -> new LedDeviceBlock(metal(), LedDeviceBlock.DeviceType.TRAFFIC_DISPLAY));
    public static final RegistrySupplier<Block> STREET_LAMP = item("street_lamp", () -> new StreetLampBlock(metal()));
    public static final RegistrySupplier<Block> TRAFFIC_SIGN = item("traffic_sign", () -> new TrafficSignBlock(metal()));
    public static final RegistrySupplier<Block> DOUBLE_SIDED_TRAFFIC_SIGN =
            item("double_sided_traffic_sign", () -> new DoubleSidedTrafficSignBlock(metal()));
    public static final RegistrySupplier<Block> RETRACTABLE_BARRIER = item("retractable_barrier", () -> new RetractableBarrierBlock(metal()));
    public static final RegistrySupplier<Block> ROAD_BARRIER_FENCE = item("road_barrier_fence", () -> new RoadBarrierFenceBlock(metal()));
    public static final RegistrySupplier<Block> CONCRETE_BARRIER = item("concrete_barrier", () -> new ConcreteBarrierBlock(stone()));
    public static final RegistrySupplier<Block> GUARDRAIL = item("guardrail", () -> new GuardrailBlock(metal()));
    public static final RegistrySupplier<Block> BIKE_LANE_SEPARATOR = item("bike_lane_separator", () -> new BikeLaneSeparatorBlock(stone()));
    public static final RegistrySupplier<Block> ASPHALT_SPEED_BUMP = item("asphalt_speed_bump", () -> new AsphaltSpeedBumpBlock(road()));

    /**
     * These maps and ROAD_BLOCKS are declared before the static block that fills them; declared
     * after it, they would still be null when the loop runs.
     */
    public static final Map<RoadType, RegistrySupplier<Block>> ASPHALT = new EnumMap<>(RoadType.class);
    public static final Map<RoadType, RegistrySupplier<Block>> ASPHALT_SLOPES = new EnumMap<>(RoadType.class);
    public static final Map<RoadType, RegistrySupplier<Block>> CONNECTED_ROADS = new EnumMap<>(RoadType.class);
    public static final Map<RoadType, RegistrySupplier<Block>> CONNECTED_SLOPES = new EnumMap<>(RoadType.class);
    /** Painted pattern blocks keyed by id: "<type>_pattern_<n>" and "<type>_slope_pattern_<n>", n 0..317. */
    public static final Map<String, RegistrySupplier<Block>> ROAD_BLOCKS = new LinkedHashMap<>();

    static {
        // Iterates in enum order, so ITEM_BLOCKS and ROAD_BLOCKS receive their ids grouped by road
        // type in that order.
        for (RoadType type : RoadType.values()) {
            if (type == RoadType.NONE) continue;
            String id = type.getRoadType();
            // Only the plain asphalt and its slope go through item(); connected and pattern
            // variants get no block item.
            ASPHALT.put(type, item(id, () -> new AsphaltBlock(road(), type)));
            // Slopes take road() plus noOcclusion, while flat asphalt keeps road() unchanged.
            ASPHALT_SLOPES.put(type, item(id + "_slope", () -> new AsphaltSlope(road().noOcclusion(), type)));
            CONNECTED_ROADS.put(type, BLOCKS.register(id + "_connected", () -> new ConnectedRoadBlock(road(), type)));
            CONNECTED_SLOPES.put(type, BLOCKS.register(id + "_connected_slope",
                    () -> new ConnectedRoadSlopeBlock(road().noOcclusion(), type)));
            // Each type adds 2 × 318 pattern blocks. For a type id "x" they run from "x_pattern_0"
            // to "x_pattern_317", plus "x_slope_pattern_0" to "x_slope_pattern_317". With the four
            // blocks above, that makes 640 registrations per type.
            for (int n = 0; n < 318; n++) {
                // The lambda cannot capture n, because n changes each iteration; this
                // per-iteration copy fixes the pattern number each supplier passes to its block.
                int pattern = n;
                ROAD_BLOCKS.put(id + "_pattern_" + n, BLOCKS.register(id + "_pattern_" + n, () -> new PatternRoadBlock(road(), type, pattern)));
                ROAD_BLOCKS.put(id + "_slope_pattern_" + n, BLOCKS.register(id + "_slope_pattern_" + n,
                        () -> new PaintedAsphaltSlope(road().noOcclusion(), type, pattern)));
            }
        }
    }

    /**
     * Adds the block and records its id in ITEM_BLOCKS, in call order. A repeated id would
     * overwrite the map value but keep its first position.
     */
    private static RegistrySupplier<Block> item(String id, Supplier<? extends Block> block) {
        RegistrySupplier<Block> entry = BLOCKS.register(id, block);
        ITEM_BLOCKS.put(id, entry);
        return entry;
    }

    /**
     * Each factory returns a new Properties object, so a caller chaining noOcclusion changes only
     * its own block. All three share strength 1.5.
     */
    private static BlockBehaviour.Properties road() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.5F).sound(SoundType.STONE);
    }

    /**
     * Unlike road(), stone() and metal() both set noOcclusion.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F).sound(SoundType.STONE).noOcclusion();
    }

    private static BlockBehaviour.Properties metal() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.5F).sound(SoundType.METAL).noOcclusion();
    }
}
