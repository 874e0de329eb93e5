/*
 * A relative layout that adds a custom checked state to its drawable state, so state-list
 * drawables used on it can react to being checked. The starting value comes from an XML attribute.
 * setStateChecked stores the flag and calls refreshDrawableState, which makes the framework call
 * onCreateDrawableState again.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.themeable.ChameleonGBRelativeLayout;

public class RelativeLayoutWithCheckedState extends ChameleonGBRelativeLayout implements AppThemeThemeable {

    private static final int[] STATE_CHECKED = new int[] { R.attr.state_checked };

    private boolean mIsChecked = false;

    public RelativeLayoutWithCheckedState(Context context, AttributeSet attributes) {
        super(context, attributes);
        loadAttributes(context, attributes);
    }

    public void setStateChecked(boolean checked) {
        this.mIsChecked = checked;
        // Without this refresh, drawables keep showing the old checked state.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Add one state R.attr.state_checked for our RelativeLayoutWithCheckedState view
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mIsChecked) {
            // Merge the array of our custom attribute into the drawable state array
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }

    private void loadAttributes(Context context, AttributeSet attributes) {
        TypedArray attr = context.obtainStyledAttributes(attributes, R.styleable.RelativeLayoutWithCheckedState, 0, 0);
        // Index 0 is the first attribute in the styleable; it defaults to unchecked when not set.
        mIsChecked = attr.getBoolean(0, false);
    }
}
