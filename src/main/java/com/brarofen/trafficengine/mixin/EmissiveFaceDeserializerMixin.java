/*
 * Runs after vanilla has built a BlockElementFace from JSON and reads an optional
 * "trafficengine_data" object from the same face entry. It copies up to three settings onto the
 * returned face through the EmissiveFace setters: custom corners, straight-shade matching and
 * emissive. Each key is optional, and a face without the object keeps its defaults.
 */
package com.brarofen.trafficengine.mixin;

import com.brarofen.trafficengine.client.model.EmissiveFace;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.minecraft.client.renderer.block.model.BlockElementFace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reads optional block-model face metadata.
 */
@Mixin(targets = "net/minecraft/client/renderer/block/model/BlockElementFace$Deserializer")
public class EmissiveFaceDeserializerMixin {

    @Inject(method = "deserialize(Lcom/google/gson/JsonElement;Ljava/lang/reflect/Type;Lcom/google/gson/JsonDeserializationContext;)Lnet/minecraft/client/renderer/block/model/BlockElementFace;",
            at = @At("RETURN"))
    private void trafficengine$read(JsonElement element, Type type,
                                    JsonDeserializationContext context,
                                    CallbackInfoReturnable<BlockElementFace> callback) {
        JsonObject object = element.getAsJsonObject();
        // A missing key yields null, which each check below treats as no metadata.
        JsonObject data = object.getAsJsonObject("trafficengine_data");
        if (data != null && data.has("vertices")) {
            JsonArray array = data.getAsJsonArray("vertices");
            // Exactly twelve numbers are needed, read as x, y, z for corner 0, then corner 1, and
            // so on up to corner 3.
            if (array.size() != 12) {
                throw new JsonParseException("A model face needs four xyz corners");
            }
            float[] vertices = new float[12];
            for (int index = 0; index < vertices.length; index++) {
                vertices[index] = array.get(index).getAsFloat();
                // NaN and infinities are rejected, and each value must lie between -16 and 32,
                // i.e. up to one block past either side in element units.
                if (!Float.isFinite(vertices[index]) || vertices[index] < -16.0F || vertices[index] > 32.0F) {
                    throw new JsonParseException("Invalid model face corner");
                }
            }
            ((EmissiveFace) callback.getReturnValue()).trafficengine$setVertices(vertices);
        }
        // The value is read with getAsBoolean, so a JSON false explicitly clears the flag.
        if (data != null && data.has("match_straight_shade")) {
            ((EmissiveFace) callback.getReturnValue()).trafficengine$setMatchesStraightShade(
                    data.get("match_straight_shade").getAsBoolean());
        }
        if (data != null && data.has("emissive")) {
            ((EmissiveFace) callback.getReturnValue()).trafficengine$setEmissive(data.get("emissive").getAsBoolean());
        }
    }
}
