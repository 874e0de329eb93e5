/*
 * Action-mode bar that remembers the colours given for its close button and its title. It
 * reapplies them whenever its child views may have been created or replaced. Each setter colours
 * the child it finds and stores the value. Inflation, mode setup and title changes then call the
 * shared reapply step.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ActionBarContextView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;

public class GBActionBarContextView extends ActionBarContextView {

    /**
     * These stay null until the matching setter runs. While a field is null, the reapply step
     * leaves that child alone.
     */
    private Integer backButtonColor = null;
    private Integer titleColor = null;

    public GBActionBarContextView(Context context) {
        super(context);
    }

    public GBActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBActionBarContextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setBackButtonColor(int color) {
        ImageView backButton = (ImageView) findViewById(R.id.action_mode_close_button);

        // The child may not exist yet. In that case the colour is only stored and is applied later
        // by applyStoredColors.
        if (backButton != null) {
            backButton.setColorFilter(color);
        }

        backButtonColor = color;
    }

    public void setTitleColor(int color) {
        TextView title = (TextView) findViewById(R.id.action_bar_title);

        if (title != null) {
            title.setTextColor(color);
        }

        titleColor = color;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This reapplies colors set before the child views existed, if the setters find those
        // views now.
        applyStoredColors();
    }

    @Override
    public void initForMode(ActionMode mode) {
        super.initForMode(mode);
        // Setting up a new mode can lay out the close button again, so the stored colours are
        // pushed once more.
        applyStoredColors();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Setting the title may create the title view, so the stored title colour is applied again
        // afterwards.
        applyStoredColors();
    }

    private void applyStoredColors() {
        if (backButtonColor != null) {
            setBackButtonColor(backButtonColor);
        }

        if (titleColor != null) {
            setTitleColor(titleColor);
        }
    }
}
