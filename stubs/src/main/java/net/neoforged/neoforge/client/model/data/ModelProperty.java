// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run here.
package net.neoforged.neoforge.client.model.data;

/** A key into ModelData; compared by identity. */
public class ModelProperty<T> {
}
