/*
 * Opens the mod's editor screens on the client by replacing the current screen with a new one
 * built around the given sign entity, or the brush stack and the hand holding it. These calls use
 * the client instance, so they belong on the client side only.
 */
package com.brarofen.trafficengine.client;

import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.client.screen.PaintBrushScreen;
import com.brarofen.trafficengine.client.screen.RoadInformationSignScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Client-only calls made from common code, kept here so servers never load the screens. */
public final class ClientWrapper {
    /**
     * No instances; only the static calls are used.
     */
    private ClientWrapper() {}

    public static void showRoadInformationSignScreen(RoadInformationSignBlockEntity sign) {
        Minecraft.getInstance().setScreen(new RoadInformationSignScreen(sign));
    }

    public static void showPaintBrushScreen(ItemStack brush, InteractionHand hand) {
        Minecraft.getInstance().setScreen(new PaintBrushScreen(brush, hand));
    }
}
