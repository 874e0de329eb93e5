/*
 * Builds a divider decoration from a solid color, inset by insetStart on the left and insetEnd on
 * the right, with no vertical inset.
 */
package com.sydato.android.ui.recyclerview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;

public class CanvasDividerItemDecoration extends DividerItemDecoration {
    public CanvasDividerItemDecoration(int color, int insetStart, int insetEnd) {
        super(new InsetDrawable(new ColorDrawable(color), insetStart, 0, insetEnd, 0));
    }
}
