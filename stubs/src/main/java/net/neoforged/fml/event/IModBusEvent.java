// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
