/*
 * A layout holding four dot ImageViews that marks one of them as current by recolouring their
 * shape drawables. onFinishInflate collects the children with ids dot1 to dot4, in that order.
 * setDotColors then paints the dot at the given index with the active colour and every other dot
 * with the inactive colour.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.android.R;

import java.util.ArrayList;

public class ProgressDotsView extends LinearLayout {

    public ProgressDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArrayList<ImageView> dots;

    public void setDotColors(int current, int activeColor, int inactiveColor) {
        // dots is null until inflation finishes, so this works only after onFinishInflate. An
        // index outside 0 to 3 leaves every dot inactive.
        for (int i = 0; i < dots.size(); i++) {
            ImageView dot = dots.get(i);
            if (i == current) {
                setColor(dot, activeColor);
            } else {
                setColor(dot, inactiveColor);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dots = new ArrayList<>();
        dots.add((ImageView) findViewById(R.id.dot1));
        dots.add((ImageView) findViewById(R.id.dot2));
        dots.add((ImageView) findViewById(R.id.dot3));
        dots.add((ImageView) findViewById(R.id.dot4));
    }

    private void setColor(ImageView imageView, int color) {
        GradientDrawable shape = null;
        try {
            // Only a GradientDrawable can be recoloured here. Any other drawable type is logged
            // and left unchanged, and a missing drawable is skipped.
            shape = (GradientDrawable) imageView.getDrawable();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
        if (shape != null) {
            shape.setColor(color);
        }
    }
}
