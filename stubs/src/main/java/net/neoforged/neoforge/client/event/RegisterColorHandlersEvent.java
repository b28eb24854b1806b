// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> blockColors;

        /** Stand-in: handlers go into the given map, the client's block colours. */
        public Block(Map<net.minecraft.world.level.block.Block, BlockColor> blockColors) {
            this.blockColors = blockColors;
        }

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) blockColors.put(block, blockColor);
        }
    }
}
