package com.brarofen.trafficengine.block.data;

import com.brarofen.trafficengine.data.PaintColor;

/** A block entity carrying a paint colour. */
public interface IColorBlockEntity {
    PaintColor getColor();
}
