// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities;
    // Stand-in fields: the last message shown, the stacks dropped, the spectator flag.
    public Component lastMessage;
    public final List<ItemStack> dropped = new ArrayList<>();
    public boolean spectator;

    protected Player(Level level) {
        super(level);
        inventory = new Inventory(this);
        abilities = new Abilities();
    }

    // Stand-in: the other side's copy, sharing the inventory and abilities (stand-in for sync).
    protected Player(Level level, Player shared) {
        super(level);
        inventory = shared.inventory;
        abilities = shared.abilities;
        setUUID(shared.getUUID());
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean isSpectator() { return spectator; }

    public boolean mayBuild() { return abilities.mayBuild; }

    /**
     * Pos, face and stack are ignored in this stub. When building is not allowed, Minecraft still
     * permits a stack whose adventure-mode can-place-on rule matches the block there.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        dropped.add(stack);
        return new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }
}
