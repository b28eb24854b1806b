/*
 * Entry point that NeoForge constructs for the mod. It stores the mod container and registers
 * config, blocks, items, block entities and networking. On the client only, it also hooks block
 * entity renderers, model baking, block colours and a per-tick lighting update. The client
 * listeners go on the mod bus, except the tick listener, which goes on the game's event bus. Road
 * models are wrapped at bake time so stroke quads are added, and the colour handler later tints
 * those stroke quads from each block entity.
 */
package com.brarofen.trafficengine.neoforge;

import com.brarofen.trafficengine.block.ConnectedRoadBlock;
import com.brarofen.trafficengine.block.ConnectedRoadSlopeBlock;
import com.brarofen.trafficengine.block.entity.ColoredBlockEntity;
import com.brarofen.trafficengine.client.ber.BoomBarrierRenderer;
import com.brarofen.trafficengine.client.ber.RoadInformationSignRenderer;
import com.brarofen.trafficengine.client.ber.TrafficSignBlockEntityRenderer;
import com.brarofen.trafficengine.client.lighting.ClientColoredLighting;
import com.brarofen.trafficengine.client.model.RoadStrokeModels;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.registry.ModBlockEntities;
import com.brarofen.trafficengine.registry.ModBlocks;
import com.brarofen.trafficengine.registry.ModItems;
import com.brarofen.trafficengine.registry.ModNetworkManager;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod("trafficengine")
public final class TrafficEngineNeoForge {
    /**
     * Static so other code can reach the container; it is set at the start of the constructor,
     * before any registration.
     */
    public static ModContainer container;

    public TrafficEngineNeoForge(IEventBus modBus, ModContainer container) {
        TrafficEngineNeoForge.container = container;
        CrossPlatformImpl.registerConfig();
        ModBlocks.BLOCKS.register();
        ModItems.ITEMS.register();
        ModBlockEntities.BLOCK_ENTITIES.register();
        ModNetworkManager.register(modBus);
        // Everything in this branch uses client-only classes, so a dedicated server never
        // registers it.
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> {
                event.registerBlockEntityRenderer(ModBlockEntities.BOOM_BARRIER.get(), BoomBarrierRenderer::new);
                event.registerBlockEntityRenderer(ModBlockEntities.ROAD_INFORMATION_SIGN_BLOCK_ENTITY.get(), RoadInformationSignRenderer::new);
                event.registerBlockEntityRenderer(ModBlockEntities.TRAFFIC_SIGN.get(), TrafficSignBlockEntityRenderer::new);
            });
            modBus.addListener(ModelEvent.ModifyBakingResult.class, TrafficEngineNeoForge::wrapRoadModels);
            // Registers strokeColor for each connected road and slope block, gathering the values
            // of both maps into one array.
            modBus.addListener(RegisterColorHandlersEvent.Block.class, event -> event.register(TrafficEngineNeoForge::strokeColor,
                    Stream.of(ModBlocks.CONNECTED_ROADS, ModBlocks.CONNECTED_SLOPES).flatMap(roads -> roads.values().stream())
                            .map(RegistrySupplier::get).toArray(Block[]::new)));
            // Runs after each client tick on the game bus, not the mod bus, and hands the lighting
            // the Minecraft instance.
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> ClientColoredLighting.tick(Minecraft.getInstance()));
        }
    }

    /** Every block-state model of a connected road or slope gets its painted strokes. */
    private static void wrapRoadModels(ModelEvent.ModifyBakingResult event) {
        // Looked up once per bake and shared by every wrapped model: the white road-sign texture
        // in the block atlas.
        TextureAtlasSprite white = event.getTextureGetter().apply(new Material(TextureAtlas.LOCATION_BLOCKS,
                ResourceLocation.fromNamespaceAndPath("trafficengine", "block/road_sign_white")));
        event.getModels().replaceAll((key, model) -> {
            // key.id() names the block, so each block-state model of a road block matches; the
            // inventory variant is the item model and stays as it was.
            Block block = BuiltInRegistries.BLOCK.get(key.id());
            boolean road = block instanceof ConnectedRoadBlock || block instanceof ConnectedRoadSlopeBlock;
            return road && !"inventory".equals(key.variant()) ? RoadStrokeModels.wrap(model, white) : model;
        });
    }

    /** Stroke quads (tint index 1) take the colour they were painted in: the marking colour when set, else the base. */
    private static int strokeColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        // -1 means no tint. It covers the base quads (any other tint index), rendering without a
        // level or position, and blocks whose entity is not a ColoredBlockEntity.
        if (tintIndex != 1 || level == null || pos == null || !(level.getBlockEntity(pos) instanceof ColoredBlockEntity paint)) return -1;
        // For example, a marking colour of NONE with a base colour set gives the base colour's
        // ARGB.
        return (paint.getMarkingColor() != PaintColor.NONE ? paint.getMarkingColor() : paint.getColor()).getTextureColor().getAsARGB();
    }
}
