/*
 * Runs the two face mixins by hand around a vanilla FaceBakery. A JSON snippet is read into a test
 * face through the deserializer hook, the face is baked as the south side of a full cube, and that
 * quad goes to the bake hook, which may put another quad in the callback. Read must come first, as
 * the bake hook works from what the read stored on the face. The test then checks the result's
 * direction, packed vertex ints and class.
 */
package com.brarofen.trafficengine.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.client.model.*;
import com.google.gson.*;
import com.mojang.math.Transformation;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import org.joml.*;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class EmissiveFaceTest {
    /**
     * Four xyz corners in 0 to 16 model units: a face rising from y 0 at the south edge to y 4 at
     * the north edge.
     */
    static final String CORNERS = "vertices: [0, 0, 16, 16, 0, 16, 16, 4, 0, 0, 4, 0]";
    /**
     * TURNED rotates a quarter turn about Y, pi/2 radians; PLAIN keeps every default.
     */
    static final ModelState PLAIN = new ModelState() {}, TURNED = new ModelState() {
        public Transformation getRotation() { return new Transformation(new Matrix4f().rotationY(1.5707964f)); }
    };
    final FaceBakery bakery = new FaceBakery();

    static class Face extends BlockElementFace implements EmissiveFace {
        float[] vertices;
        boolean shade, emissive;
        /**
         * No cull face, tint -1 and texture #all; the fields above hold what the read hook stores.
         */
        Face() { super(null, -1, "#all", new BlockFaceUV(null, 0)); }
        public float[] trafficengine$getVertices() { return vertices; }
        public void trafficengine$setVertices(float[] v) { vertices = v; }
        public boolean trafficengine$matchesStraightShade() { return shade; }
        public void trafficengine$setMatchesStraightShade(boolean m) { shade = m; }
        public boolean trafficengine$isEmissive() { return emissive; }
        public void trafficengine$setEmissive(boolean e) { emissive = e; }
    }

    /**
     * Calls each method of this name declared on the mixin class, reached as the superclass of the
     * anonymous instance; the target's own exception is unwrapped so a JsonParseException reaches
     * assertThrows.
     */
    static void call(Object mixin, String name, Object... args) {
        for (Method m : mixin.getClass().getSuperclass().getDeclaredMethods())
            if (m.getName().equals(name)) try {
                m.setAccessible(true);
                m.invoke(mixin, args);
            } catch (ReflectiveOperationException e) { throw (RuntimeException) e.getCause(); }
    }

    BakedQuad bake(String data, ModelState state) {
        // Wraps the snippet in a trafficengine_data object, so an empty snippet gives an empty
        // object.
        JsonElement json = JsonParser.parseString("{trafficengine_data: {" + data + "}}");
        Face face = new Face();
        // The callback's return value is the face, so the read hook writes into that instance.
        call(new EmissiveFaceDeserializerMixin() {}, "trafficengine$read", json, null, null, new CallbackInfoReturnable<>("", false, face));
        TextureAtlasSprite sprite = new TextureAtlasSprite(0, 1, 0, 1, 0);
        Vector3f from = new Vector3f(), to = new Vector3f(16, 16, 16);
        var callback = new CallbackInfoReturnable<>("", true, bakery.bakeQuad(from, to, face, sprite, Direction.SOUTH, state, null, true));
        call(new EmissiveFaceBakeryMixin() {
            // The bake hook calls applyModelRotation, which here runs the real bakery's method.
            public void applyModelRotation(Vector3f position, Transformation rotation) { bakery.applyModelRotation(position, rotation); }
        }, "trafficengine$bake", from, to, face, sprite, Direction.SOUTH, state, null, true, callback);
        return callback.getReturnValue();
    }

    // Job: model faces with custom corners, placement shade, full bright; plain faces unchanged; bad corners refused.
    @Test
    void bakesFaceData() {
        BakedQuad quad = bake(CORNERS, PLAIN);
        assertEquals(Direction.UP, quad.getDirection());
        int[] v = quad.getVertices();
        // Each vertex is 8 ints, so ints 16 to 18 are the third corner's position: (16, 4, 0)
        // divided by 16.
        assertEquals(List.of(1f, .25f, 0f), List.of(Float.intBitsToFloat(v[16]), Float.intBitsToFloat(v[17]), Float.intBitsToFloat(v[18])));
        // Int 7 packs the first vertex's normal as bytes x, y, z: (0, 16, 4) normalised is (0,
        // 0.970, 0.243), and times 127 that rounds to 0, 123, 31.
        assertEquals(123 << 8 | 31 << 16, v[7]);
        BakedQuad shaded = bake(CORNERS + ", match_straight_shade: true", TURNED);
        assertTrue(shaded instanceof PlacementShadeQuad && shaded.getDirection() == Direction.EAST);
        BakedQuad bright = bake(CORNERS + ", match_straight_shade: true, emissive: true", TURNED);
        assertTrue(bright instanceof EmissiveQuad && bright.getDirection() == Direction.UP);
        // Int 30 is the fourth vertex's light field, where 0xF000F0 is full block and sky light.
        assertEquals(0xF000F0, bright.getVertices()[30]);
        BakedQuad plain = bake("", PLAIN);
        assertEquals(BakedQuad.class, plain.getClass());
        assertEquals(Direction.SOUTH, plain.getDirection());
        assertEquals("A model face needs four xyz corners", assertThrows(JsonParseException.class, () -> bake("vertices: [0, 0, 16]", PLAIN)).getMessage());
        assertEquals("Invalid model face corner", assertThrows(JsonParseException.class, () -> bake(CORNERS.replace("16, 4", "33, 4"), PLAIN)).getMessage());
    }
}
