// Example host for the stand-in: boots the mod as NeoForge would, makes a small world with one
// player and plays player actions typed one per line. Not part of the mod; left out of its jar.
package host;

import com.brarofen.trafficengine.neoforge.TrafficEngineNeoForge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleHost {
    private static ExampleHost booted;

    public final ModContainer container = new ModContainer();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final Minecraft minecraft;
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;

    /** The game starts the mod once per run; a later host gets a new world on the same mod. */
    public static synchronized ExampleHost start() {
        booted = booted == null ? new ExampleHost(null) : new ExampleHost(booted);
        return booted;
    }

    private ExampleHost(ExampleHost earlier) {
        minecraft = new Minecraft();
        if (earlier == null) {
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            new TrafficEngineNeoForge(modBus, container);
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(renderers);
            modBus.post(new RegisterColorHandlersEvent.Block(minecraft.blockColors));
            // Every material resolves to one sprite spanning the whole unit square, unlike the
            // game, which looks each material up in its texture atlas.
            modBus.post(new ModelEvent.ModifyBakingResult(bakeModels(), material -> new TextureAtlasSprite(0, 1, 0, 1, 0)));
        } else {
            minecraft.getBlockRenderer().models.putAll(earlier.minecraft.getBlockRenderer().models);
            minecraft.blockColors.putAll(earlier.minecraft.blockColors);
            renderers.blockEntityRenderers.putAll(earlier.renderers.blockEntityRenderers);
            container.configs.addAll(earlier.container.configs);
        }
        server.client = client;
        player = new ServerPlayer(server);
        localPlayer = new LocalPlayer(client, player);
        player.setPos(0.5, 64, -2.5);
        localPlayer.setPos(0.5, 64, -2.5);
        server.entities.add(player);
        minecraft.level = client;
        minecraft.player = localPlayer;
        minecraft.connection = new ClientPacketListener(RegistryAccess.EMPTY);
        PacketDistributor.serverPlayer = player;
    }

    /** The game's model bakery gives every block state a model; here each gets a plain empty one. */
    private Map<net.minecraft.client.resources.model.ModelResourceLocation, BakedModel> bakeModels() {
        Map<net.minecraft.client.resources.model.ModelResourceLocation, BakedModel> models = minecraft.getBlockRenderer().models;
        BakedModel plain = new SimpleBakedModel(List.of(), Map.of(), new TextureAtlasSprite(0, 1, 0, 1, 0));
        for (Block block : BuiltInRegistries.BLOCK)
            for (BlockState state : block.getStateDefinition().getPossibleStates())
                models.put(BlockModelShaper.stateToModelLocation(state), plain);
        return models;
    }

    public ItemStack give(String item, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id(item)), count);
        ItemStack held = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        if (!held.isEmpty()) player.getInventory().add(held);
        return stack;
    }

    /** Places the held block at pos, clicking the face of the neighbour on the given side. */
    public String place(BlockPos pos, Direction side) {
        BlockPos clicked = side == null ? pos : pos.relative(side.getOpposite());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(clicked), side == null ? Direction.UP : side, clicked, false);
        return both(p -> ServerPlayerGameMode.useItemOn(p, p.level(), InteractionHand.MAIN_HAND, hit));
    }

    public String use(BlockPos pos, Direction face, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        localPlayer.setShiftKeyDown(sneaking);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        try {
            return both(p -> ServerPlayerGameMode.useItemOn(p, p.level(), InteractionHand.MAIN_HAND, hit));
        } finally {
            player.setShiftKeyDown(false);
            localPlayer.setShiftKeyDown(false);
        }
    }

    public String useInAir() {
        return both(p -> ServerPlayerGameMode.useItem(p, p.level(), InteractionHand.MAIN_HAND));
    }

    public String breakBlock(BlockPos pos) {
        return both(p -> ServerPlayerGameMode.destroyBlock(p, p.level(), pos));
    }

    private String both(java.util.function.Function<Player, Object> action) {
        action.apply(localPlayer);
        return String.valueOf(action.apply(player));
    }

    public void power(BlockPos pos, int power) {
        server.setPower(pos, power);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public String show(BlockPos pos) {
        BlockEntity entity = server.getBlockEntity(pos);
        return server.getBlockState(pos) + (entity == null ? "" : " " + entity.saveWithoutMetadata(server.registryAccess()));
    }

    public String screen() {
        if (minecraft.screen == null) return "no screen";
        GuiGraphics graphics = new GuiGraphics(minecraft, new MultiBufferSource.BufferSource());
        minecraft.screen.render(graphics, 0, 0, 0);
        StringBuilder out = new StringBuilder(minecraft.screen.getTitle().getString());
        for (AbstractWidget widget : widgets())
            out.append("\n  [").append(widget.getMessage().getString()).append(widget instanceof EditBox box ? ": " + box.getValue() : "")
                    .append(widget.active ? "" : " (inactive)").append(widget.isFocused() ? " (focused)" : "").append(']');
        graphics.log.stream().filter(line -> line.startsWith("text")).forEach(line -> out.append("\n  ").append(line));
        return out.toString();
    }

    private List<AbstractWidget> widgets() {
        return minecraft.screen.renderables.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    public boolean press(String label) {
        if (minecraft.screen == null) return false;
        for (AbstractWidget widget : widgets()) {
            if (!widget.visible || !widget.getMessage().getString().equalsIgnoreCase(label)) continue;
            minecraft.screen.setFocused(widget);
            return widget.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
        }
        return false;
    }

    public void type(String text) {
        if (minecraft.screen != null) text.chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
    }

    public void key(int code) {
        if (minecraft.screen != null) minecraft.screen.keyPressed(code, 0, 0);
    }

    public void close() {
        if (minecraft.screen != null) minecraft.screen.onClose();
    }

    private static ResourceLocation id(String name) {
        return name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath("trafficengine", name);
    }

    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258, "backspace", 259,
            "right", 262, "left", 263, "down", 264, "up", 265);

    /** Runs one typed line and returns what changed. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+");
        Map<BlockPos, BlockState> before = new HashMap<>(server.states());
        Object message = player.lastMessage;
        String result;
        try {
            result = switch (w[0]) {
                case "give" -> !BuiltInRegistries.ITEM.containsKey(id(w[1])) ? "no such item: " + w[1]
                        : "holding " + give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "place" -> place(pos(w, 1), w.length > 4 ? Direction.byName(w[4]) : null);
                case "use" -> w.length < 4 ? useInAir()
                        : use(pos(w, 1), w.length > 4 && !w[4].equals("sneak") ? Direction.byName(w[4]) : Direction.UP, line.contains("sneak"));
                case "break" -> String.valueOf(breakBlock(pos(w, 1)));
                case "power" -> { power(pos(w, 1), Integer.parseInt(w[4])); yield "power " + w[4]; }
                case "tick" -> { tick(Integer.parseInt(w[1])); yield "day time " + server.getDayTime(); }
                case "time" -> { server.setDayTime(Long.parseLong(w[1])); yield "day time " + w[1]; }
                case "show" -> show(pos(w, 1));
                case "screen" -> screen();
                case "press" -> press(line.trim().substring(6)) ? "pressed" : "no such button";
                case "type" -> { type(line.trim().substring(5)); yield "typed"; }
                case "key" -> { key(KEYS.getOrDefault(w[1], w[1].matches("\\d+") ? Integer.parseInt(w[1]) : -1)); yield "key " + w[1]; }
                case "close" -> { close(); yield "closed"; }
                default -> "unknown verb: " + w[0] + " (give, place, use, break, power, tick, time, show, screen, press, type, key, close)";
            };
        } catch (RuntimeException e) {
            result = "cannot " + line.trim() + ": " + e;
        }
        StringBuilder out = new StringBuilder(result);
        Map<BlockPos, BlockState> after = server.states();
        after.forEach((pos, state) -> {
            if (before.get(pos) != state) out.append("\n  ").append(pos.toShortString()).append(" -> ").append(state);
        });
        before.keySet().stream().filter(pos -> !after.containsKey(pos))
                .forEach(pos -> out.append("\n  ").append(pos.toShortString()).append(" -> air"));
        if (!Objects.equals(message, player.lastMessage) && player.lastMessage != null)
            out.append("\n  message: ").append(player.lastMessage.getString());
        if (minecraft.screen != null && !line.startsWith("screen")) out.append("\n  screen: ").append(minecraft.screen.getTitle().getString());
        return out.toString();
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start();
        System.out.println("trafficengine started; verbs: give <item> [n], place x y z [side], use [x y z [face] [sneak]], "
                + "break x y z, power x y z n, tick n, time t, show x y z, screen, press <label>, type <text>, key <name>, close");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println("> " + line.trim() + "\n" + host.run(line));
        }
    }
}
