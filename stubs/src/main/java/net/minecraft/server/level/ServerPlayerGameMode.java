// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// Stand-in: static entry points the host calls once per side (client level first, then server level).
public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    public static InteractionResult useItemOn(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        return synced(player, level, () -> useItemOnAt(player, level, hand, hit));
    }

    /**
     * No spectator or game-mode checks are made here, unlike the game's useItemOn, which handles
     * spectators separately.
     */
    private static InteractionResult useItemOnAt(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemStack stack = player.getItemInHand(hand);
        BlockPos pos = hit.getBlockPos();
        boolean bypass = player.isSecondaryUseActive()
                && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty())
                && !(player.getMainHandItem().doesSneakBypassUse(level, pos, player)
                && player.getOffhandItem().doesSneakBypassUse(level, pos, player));
        if (!bypass) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (player.isCreative()) stack.setCount(count);
        return result;
    }

    public static InteractionResult useItem(Player player, Level level, InteractionHand hand) {
        return synced(player, level, () -> useItemAt(player, level, hand));
    }

    /**
     * Item cooldowns and spectator mode are not checked here, while the game's useItem returns
     * PASS for both.
     */
    private static InteractionResult useItemAt(Player player, Level level, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    public static boolean destroyBlock(Player player, Level level, BlockPos pos) {
        return synced(player, level, () -> destroyBlockAt(player, level, pos));
    }

    /**
     * Unlike the game, the tool takes no damage because mineBlock is never called, and drops are
     * spawned here at the block's centre rather than through playerDestroy.
     */
    private static boolean destroyBlockAt(Player player, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState broken = block.playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        if (level instanceof ServerLevel server && !player.isCreative()) {
            for (ItemStack drop : Block.getDrops(broken, server, pos, blockEntity, player, player.getMainHandItem())) {
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            }
        }
        return true;
    }

    // Stand-in for inventory sync: the client player shares the server's inventory, so whatever a
    // client-side call changed in it is put back, as the server's copy would overwrite it.
    private static <T> T synced(Player player, Level level, Supplier<T> action) {
        if (!level.isClientSide) return action.get();
        Inventory inventory = player.getInventory();
        List<List<ItemStack>> lists = List.of(inventory.items, inventory.armor, inventory.offhand);
        List<List<ItemStack>> before = new ArrayList<>();
        for (List<ItemStack> list : lists) before.add(list.stream().map(ItemStack::copy).toList());
        T result = action.get();
        for (int i = 0; i < lists.size(); i++) {
            for (int slot = 0; slot < lists.get(i).size(); slot++) {
                ItemStack old = before.get(i).get(slot);
                if (!ItemStack.matches(lists.get(i).get(slot), old)) lists.get(i).set(slot, old);
            }
        }
        return result;
    }
}
