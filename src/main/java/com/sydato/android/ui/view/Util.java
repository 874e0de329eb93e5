/*
 * Static helpers for list rows and compound drawables: toggling a row's divider, swapping one
 * compound drawable on a TextView, and giving a drawable bounds that fit within a maximum size.
 */
package com.sydato.android.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

public class Util {

    public static void refreshDivider(ListAdapter adapter, View view, int position, int dividerViewResId) {
        // A divider shows under every row except the last. With 5 items, positions 0 to 3 show it
        // and position 4 hides it.
        boolean divider = position < (adapter.getCount() - 1);
        View dividerView = view.findViewById(dividerViewResId);
        dividerView.setVisibility(divider ? View.VISIBLE : View.GONE);
    }

    public static void setDrawable(TextView view, Drawable drawable, int position) {
        // The array is ordered left, top, right, bottom, and position indexes into it, so it must
        // be 0 to 3. setCompoundDrawables uses each drawable's current bounds, so scaleDrawable
        // can be run first.
        Drawable[] drawables = view.getCompoundDrawables();
        drawables = drawables == null ? new Drawable[4] : drawables;
        drawables[position] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void scaleDrawable(Drawable drawable, int maxWidth, int maxHeight) {
        float xRatio;
        float yRatio;
        float scale;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Scales by the smaller of the width and height ratios, so both sides fit within their
        // limits. Both sides use the same factor, so the aspect ratio is kept.
        xRatio = (float) maxWidth / intrinsicWidth;
        // For example, a 200x100 drawable with limits 50x50 gives ratios 0.25 and 0.5 and bounds
        // of 50x25. A drawable smaller than both limits is scaled up.
        yRatio = (float) maxHeight / intrinsicHeight;
        scale = Math.min(xRatio, yRatio);

        int bleft = 0;
        int btop = 0;
        int bright = (int) (intrinsicWidth * scale);
        int bbottom = (int) (intrinsicHeight * scale);
        drawable.setBounds(bleft, btop, bright, bbottom);
    }
}
