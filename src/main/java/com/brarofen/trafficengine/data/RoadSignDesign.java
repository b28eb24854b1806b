/*
 * Holds a road sign's display settings as an immutable record whose constructor clamps each
 * numeric field into range. Panel colors for three rows share one int, three bits per row.
 * withPanelColor returns an edited copy, and save and load map the record to and from an NBT tag.
 */
package com.brarofen.trafficengine.data;

import net.minecraft.nbt.CompoundTag;

/**
 * Display settings of a road sign. Panel colors are packed three bits per row into
 * {@code panelColors}.
 */
public record RoadSignDesign(
    int rows,
    int alignment,
    int textSize,
    int ink,
    int frame,
    boolean bold,
    boolean leftArrows,
    boolean dividers,
    int panelColors
) {
  public static final int NO_PANEL = 0;
  public static final int WHITE_PANEL = 1;
  public static final int BLUE_PANEL = 2;
  public static final int BROWN_PANEL = 3;
  public static final int GREEN_PANEL = 4;

  public RoadSignDesign {
    rows = Math.max(1, Math.min(3, rows));
    alignment = Math.max(0, Math.min(2, alignment));
    textSize = Math.max(70, Math.min(160, textSize));
    ink = Math.max(0, Math.min(3, ink));
    frame = Math.max(0, Math.min(2, frame));
    int validPanels = 0;
    // A row keeps its 3-bit code only if it is 0 to 4, and bits above the ninth are dropped. For
    // example, 0b101_010 keeps row 0 as BLUE_PANEL and clears row 1.
    for (int row = 0; row < 3; row++) {
      int color = (panelColors >>> (row * 3)) & 0b111;
      if (color <= GREEN_PANEL) {
        validPanels |= color << (row * 3);
      }
    }
    panelColors = validPanels;
  }

  /** Creates a design without colored panels. */
  public RoadSignDesign(int rows, int alignment, int textSize, int ink, int frame, boolean bold,
                        boolean leftArrows, boolean dividers) {
    this(rows, alignment, textSize, ink, frame, bold, leftArrows, dividers, NO_PANEL);
  }

  public static final RoadSignDesign DEFAULT = new RoadSignDesign(3, 0, 100, 0, 2, false, false, false);

  /**
   * Small signs show one row unless the design has exactly two, so 3 rows give 1 when not large.
   */
  public int visibleRows(boolean large) {
    return large ? rows : (rows == 2 ? 2 : 1);
  }

  public int panelColor(int row) {
    return row >= 0 && row < 3 ? ((panelColors >>> (row * 3)) & 0b111) : NO_PANEL;
  }

  public RoadSignDesign withPanelColor(int row, int color) {
    if (row < 0 || row > 2) {
      return this;
    }
    color = Math.max(NO_PANEL, Math.min(GREEN_PANEL, color));
    // The mask clears only this row's three bits before the new code is ORed in. For row 2 it
    // covers bits 6 to 8.
    int updated = (panelColors & ~(0b111 << (row * 3))) | (color << (row * 3));
    return new RoadSignDesign(rows, alignment, textSize, ink, frame, bold, leftArrows, dividers,
        updated);
  }

  public CompoundTag save() {
    CompoundTag tag = new CompoundTag();
    tag.putInt("rows", rows);
    tag.putInt("alignment", alignment);
    tag.putInt("text_size", textSize);
    tag.putInt("ink", ink);
    tag.putInt("frame", frame);
    tag.putBoolean("bold", bold);
    tag.putBoolean("left_arrows", leftArrows);
    tag.putBoolean("dividers", dividers);
    tag.putInt("panel_colors", panelColors);
    return tag;
  }

  public static RoadSignDesign load(CompoundTag tag) {
    if (tag.isEmpty()) {
      return DEFAULT;
    }
    // getInt gives 0 for an absent key, so panels starts with every row at NO_PANEL when only the
    // older key exists.
    int panels = tag.getInt("panel_colors");
    if (!tag.contains("panel_colors")) {
      // Older data stores one white-panel bit per row.
      int white = tag.getInt("white_panels") & 0b111;
      for (int row = 0; row < 3; row++) {
        // Bit n marks row n as white. For example, white_panels 0b101 gives panels 1 | 1 << 6 =
        // 65.
        if ((white & (1 << row)) != 0) {
          panels |= WHITE_PANEL << (row * 3);
        }
      }
    }
    // Missing rows, text_size and frame default to 3, 100 and 2. Stored values that are out of
    // range are clamped by the constructor.
    return new RoadSignDesign(
        tag.contains("rows") ? tag.getInt("rows") : 3,
        tag.getInt("alignment"),
        tag.contains("text_size") ? tag.getInt("text_size") : 100,
        tag.getInt("ink"),
        tag.contains("frame") ? tag.getInt("frame") : 2,
        tag.getBoolean("bold"),
        tag.getBoolean("left_arrows"),
        tag.getBoolean("dividers"),
        panels
    );
  }
}
