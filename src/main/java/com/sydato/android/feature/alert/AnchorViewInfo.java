/*
 * Describes where a badge goes relative to an anchor, in one of two modes. In the first mode a
 * live view is read on every call. In the second, fixed numbers are given. In view mode the x
 * offset and size are always 0 and the y offset is the view's current top. In number mode the
 * given values come back unchanged.
 */
package com.sydato.android.feature.alert;

import android.view.View;

/**
 * Where the alert badge sits: against which edge (alignment) of an anchor, given as a view or as
 * the anchor's edge position with the badge's offsets (x, y and size, in pixels).
 */
public class AnchorViewInfo {

    public enum ALIGNMENT {
        START,
        END
    }

    private final ALIGNMENT alignment;
    private final View anchor;
    private final int anchorEdge;
    private final int offsetX;
    private final int offsetY;
    private final int size;

    public AnchorViewInfo(ALIGNMENT alignment, View anchor) {
        this.alignment = alignment;
        this.anchor = anchor;
        this.anchorEdge = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.size = 0;
    }

    public AnchorViewInfo(ALIGNMENT alignment, int anchorEdge, int offsetX, int offsetY, int size) {
        this.alignment = alignment;
        this.anchor = null;
        this.anchorEdge = anchorEdge;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
    }

    public ALIGNMENT getAlignment() {
        return alignment;
    }

    /**
     * The anchor's edge the badge aligns to: the view's current start or end edge, or the given one.
     */
    public int getEdge() {
        if (anchor == null) {
            return anchorEdge;
        }
        // END uses the view's right edge and START its left. For example, a view spanning 40 to 88
        // pixels gives 88 for END and 40 for START.
        return alignment == ALIGNMENT.END ? anchor.getRight() : anchor.getLeft();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return anchor != null ? anchor.getTop() : offsetY;
    }

    public int getSize() {
        return size;
    }
}
