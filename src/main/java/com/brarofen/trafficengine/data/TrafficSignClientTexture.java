package com.brarofen.trafficengine.data;

import net.minecraft.resources.ResourceLocation;

/**
 * The textures a sign face draws on the client: its picture and an optional background behind the
 * plate. A face without a valid picture is disposed and draws nothing.
 */
public final class TrafficSignClientTexture {
    public static final TrafficSignClientTexture DISPOSED = new TrafficSignClientTexture(null, null);

    private final ResourceLocation texture;
    private final ResourceLocation background;

    private TrafficSignClientTexture(ResourceLocation texture, ResourceLocation background) {
        this.texture = texture;
        this.background = background;
    }

    /** Blank or invalid ids read as no picture or no background. */
    public static TrafficSignClientTexture of(String texture, String background) {
        ResourceLocation picture = texture.isBlank() ? null : ResourceLocation.tryParse(texture);
        if (picture == null) return DISPOSED;
        return new TrafficSignClientTexture(picture, background.isBlank() ? null : ResourceLocation.tryParse(background));
    }

    public boolean isDisposed() {
        return texture == null;
    }

    public ResourceLocation getTextureLocation() {
        return texture;
    }

    public boolean hasBackground() {
        return background != null;
    }

    public ResourceLocation getBackgroundTextureLocation() {
        return background;
    }
}
