// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer.block.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import net.minecraft.core.Direction;

/** One face of a model element as read from the model JSON. */
public class BlockElementFace {
    public final Direction cullForDirection;
    public final int tintIndex;
    public final String texture;
    public final BlockFaceUV uv;

    public BlockElementFace(Direction cullForDirection, int tintIndex, String texture, BlockFaceUV uv) {
        this.cullForDirection = cullForDirection;
        this.tintIndex = tintIndex;
        this.texture = texture;
        this.uv = uv;
    }

    /** Reads cullface, tintindex (default -1), texture, uv (four floats, optional) and rotation. */
    public static class Deserializer implements JsonDeserializer<BlockElementFace> {
        @Override
        public BlockElementFace deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject object = element.getAsJsonObject();
            float[] uvs = null;
            if (object.has("uv")) {
                uvs = new float[4];
                for (int i = 0; i < 4; i++) uvs[i] = object.getAsJsonArray("uv").get(i).getAsFloat();
            }
            return new BlockElementFace(object.has("cullface") ? Direction.byName(object.get("cullface").getAsString()) : null,
                    object.has("tintindex") ? object.get("tintindex").getAsInt() : -1, object.get("texture").getAsString(),
                    new BlockFaceUV(uvs, object.has("rotation") ? object.get("rotation").getAsInt() : 0));
        }
    }
}
