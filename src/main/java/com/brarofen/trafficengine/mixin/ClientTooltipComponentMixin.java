/*
 * Client-only mixin interface on ClientTooltipComponent; it declares no members, so it adds
 * nothing to the target.
 */
package com.brarofen.trafficengine.mixin;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;

@OnlyIn(Dist.CLIENT)
@Mixin(ClientTooltipComponent.class)
public interface ClientTooltipComponentMixin { }
