/*
 * Defines a single-colour brush item whose paint level and chosen pattern live in the stack's item
 * data. Use on a block hands the whole click to RoadPainting.use. Use in the air opens the brush
 * screen on the client only, and that screen later sends the settings back.
 */
package com.brarofen.trafficengine.item;

import com.brarofen.trafficengine.client.ClientWrapper;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.util.ItemData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** A paint brush of one colour: used on road it paints, used in the air it opens its screen. */
public class BrushItem extends Item {
    public static final int CAPACITY = 128;
    private final PaintColor color;

    public BrushItem(Item.Properties properties, PaintColor color) {
        // Brushes never stack, because each one keeps its own paint and settings in its data.
        super(properties.stacksTo(1));
        this.color = color;
    }

    /** The paint left; a brush with no stored value is full. */
    public static int getPaint(ItemStack stack) {
        CompoundTag tag = ItemData.get(stack);
        // A tag without a "paint" key also counts as full, so a new brush starts at 128.
        return tag != null && tag.contains("paint") ? tag.getInt("paint") : CAPACITY;
    }

    public static PaintColor getColor(ItemStack stack) {
        return stack.getItem() instanceof BrushItem brush ? brush.color : PaintColor.NONE;
    }

    /** The chosen pattern, 0..317. */
    public static int getPatternId(ItemStack stack) {
        CompoundTag tag = ItemData.get(stack);
        // Clamped to the same 0..317 range the screen wraps within, so stored values outside it
        // read as the nearest end.
        return tag == null ? 0 : Math.max(0, Math.min(317, tag.getInt("pattern")));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return RoadPainting.use(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide) ClientWrapper.showPaintBrushScreen(stack, hand);
        // sidedSuccess gives success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
