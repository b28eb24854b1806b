/*
 * Runs the chunk and item migration hooks by reflection on hand-built NBT: a chunk with one
 * section whose palette lists old block entries, and item tags with old ids. Each hook edits the
 * tag it is given in place, and the test compares palette entries and item tags with expected tags
 * built the same way.
 */
package com.brarofen.trafficengine.util;

import static org.junit.jupiter.api.Assertions.*;

import com.brarofen.trafficengine.mixin.*;
import host.ExampleHost;
import java.lang.reflect.Method;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class SignPostMigrationTest {
    static final ExampleHost host = ExampleHost.start();

    /**
     * Takes the class's first declared method and calls it as static with the tag;
     * getDeclaredMethods follows no set order, so this relies on the class declaring one method.
     */
    static Object migrate(Class<?> mixin, Object tag) throws Exception {
        Method method = mixin.getDeclaredMethods()[0];
        method.setAccessible(true);
        return method.invoke(null, tag);
    }

    /**
     * Builds {key: value} and adds a Properties compound from name-value pairs only when pairs are
     * given; the pairs must come in even count.
     */
    static CompoundTag tag(String key, String value, String... properties) {
        CompoundTag tag = new CompoundTag(), props = new CompoundTag();
        tag.putString(key, value);
        for (int i = 0; i < properties.length; i += 2) props.putString(properties[i], properties[i + 1]);
        if (properties.length > 0) tag.put("Properties", props);
        return tag;
    }

    // Job: sign-post migration of saved chunks (axis from facing, existing axis wins, facing dropped) and items.
    @Test
    void migratesSavedChunksAndItems() throws Exception {
        String post = "trafficengine:traffic_sign_post", old = "trafficengine:cantilever_", reflector = "trafficengine:reflector";
        // Each row holds an old palette entry and the entry expected after migration: facing east
        // becomes axis x, facing north axis z, and an entry without properties gets axis y.
        CompoundTag[][] cases = {{tag("Name", old + "arm", "facing", "east"), tag("Name", post, "axis", "x")},
                {tag("Name", old + "arm", "facing", "north"), tag("Name", post, "axis", "z")},
                {tag("Name", old + "head", "facing", "west", "axis", "z"), tag("Name", post, "axis", "z")},
                {tag("Name", old + "pillar"), tag("Name", post, "axis", "y")},
                {tag("Name", "trafficengine:road_reflector", "facing", "north"), tag("Name", reflector, "facing", "north")}};
        ListTag palette = new ListTag(), sections = new ListTag();
        CompoundTag section = new CompoundTag(), states = new CompoundTag(), chunk = new CompoundTag();
        for (CompoundTag[] c : cases) palette.add(c[0]);
        states.put("palette", palette);
        section.put("block_states", states);
        sections.add(section);
        chunk.put("sections", sections);
        // The hook returns the very chunk tag it got, with the palette changed in place.
        assertSame(chunk, migrate(SignPostMigrationChunkMixin.class, chunk));
        for (int i = 0; i < cases.length; i++) assertEquals(cases[i][1], palette.get(i));
        // The renamed reflector id must name a registered block.
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse(reflector)));

        CompoundTag arm = tag("id", old + "arm"), roadReflector = tag("id", "trafficengine:road_reflector");
        migrate(SignPostMigrationItemMixin.class, arm);
        migrate(SignPostMigrationItemMixin.class, roadReflector);
        assertEquals(tag("id", post), arm);
        assertEquals(tag("id", reflector), roadReflector);
    }
}
