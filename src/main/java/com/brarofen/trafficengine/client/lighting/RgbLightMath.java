package com.brarofen.trafficengine.client.lighting;

/**
 * A coloured light packed into 12 bits (so it fits a short without touching the sign bit): one
 * light level 0..15 per channel, red in bits 8-11, green in 4-7, blue in 0-3. Each channel fades
 * by one level per block like vanilla block light, so the highest channel is the light's reach.
 */
public final class RgbLightMath {
    private RgbLightMath() {
    }

    public static int red(int light) {
        return (light >> 8) & 15;
    }

    public static int green(int light) {
        return (light >> 4) & 15;
    }

    public static int blue(int light) {
        return light & 15;
    }

    private static int pack(int red, int green, int blue) {
        return red << 8 | green << 4 | blue;
    }

    /** The light an RGB (or ARGB) colour gives at strength 0..15, e.g. 0xFF0000 at 4 is red 4. */
    public static int emission(int rgb, int strength) {
        int s = Math.max(0, Math.min(15, strength));
        return pack(level(rgb >> 16, s), level(rgb >> 8, s), level(rgb, s));
    }

    private static int level(int channel, int strength) {
        return ((channel & 255) * strength + 127) / 255;
    }

    /** The light one block further: every channel one level lower, none below 0. */
    public static int decay(int light) {
        return pack(Math.max(0, red(light) - 1), Math.max(0, green(light) - 1), Math.max(0, blue(light) - 1));
    }

    /** The brightest channel, which is also how many blocks the light reaches. */
    public static int maximum(int light) {
        return Math.max(red(light), Math.max(green(light), blue(light)));
    }

    public static int merge(int a, int b) {
        return pack(Math.max(red(a), red(b)), Math.max(green(a), green(b)), Math.max(blue(a), blue(b)));
    }

    /**
     * The multiplier for one colour channel of a lit face: 1 for the light's brightest channel,
     * lower for weaker ones. The tint fades as sky or block light outshines the coloured light,
     * and a quarter of every channel always stays so faces never turn black.
     */
    public static float factor(int channel, int light, int blockLight, int skyLight) {
        int reach = maximum(light);
        if (reach == 0) return 1f;
        float strength = reach / (float) Math.max(reach, Math.max(blockLight, skyLight));
        return 1f - 0.75f * strength * (1f - channel / (float) reach);
    }
}
