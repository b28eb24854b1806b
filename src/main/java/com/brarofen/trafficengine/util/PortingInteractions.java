/*
 * Converts a general InteractionResult into the item-specific ItemInteractionResult, so
 * interaction code that returns the former can back item-use hooks.
 */
package com.brarofen.trafficengine.util;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;

/**
 * Utility methods for porting interaction logic.
 */
public final class PortingInteractions {
    private PortingInteractions() {
    }

    public static ItemInteractionResult forItem(final InteractionResult result) {
        return switch (result) {
            case CONSUME -> ItemInteractionResult.CONSUME;
            case CONSUME_PARTIAL -> ItemInteractionResult.CONSUME_PARTIAL;
            case FAIL -> ItemInteractionResult.FAIL;
            // Both success kinds become SUCCESS, because the item result type has no no-item-used
            // variant.
            case SUCCESS, SUCCESS_NO_ITEM_USED -> ItemInteractionResult.SUCCESS;
            // A pass hands the click on to the block's default interaction.
            case PASS -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }
}
