/*
 * Text view whose subclasses supply the text through getMyText. refresh hides the view when that
 * text is null and otherwise shows and sets it.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.themeable.ChameleonGBTextView;

public abstract class XTextView extends ChameleonGBTextView {

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract String getMyText();

    public void refresh() {
        String myText = getMyText();
        if (myText == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setText(myText);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The text is refreshed each time the view is attached. A change while it stays attached
        // needs an explicit refresh call.
        refresh();
    }
}
