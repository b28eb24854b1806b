// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = Arrays.asList(new ItemStack[36]);
    public final List<ItemStack> armor = Arrays.asList(new ItemStack[4]);
    public final List<ItemStack> offhand = Arrays.asList(new ItemStack[1]);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
        for (List<ItemStack> list : List.of(items, armor, offhand)) list.replaceAll(s -> ItemStack.EMPTY);
    }

    public ItemStack getSelected() { return items.get(selected); }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    private List<ItemStack> listOf(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }

    private int indexOf(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public ItemStack getItem(int slot) { return listOf(slot).get(indexOf(slot)); }

    public void setItem(int slot, ItemStack stack) {
        listOf(slot).set(indexOf(slot), stack);
        setChanged();
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            // Merging here scans the 36 main slots from slot 0, while Minecraft tries the selected
            // slot and then the offhand first.
            for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
                ItemStack here = items.get(slot);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                    if (moved > 0) {
                        here.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && here.isEmpty()) {
                    items.set(slot, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                }
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    public void setChanged() { timesChanged++; }

    public int getTimesChanged() { return timesChanged; }
}
