/*
 * A TermsView that shows the terms-and-privacy text and stays hidden until showTermsAndPrivacyView
 * is called.
 */
package com.sydato.android.app.activity.terms_and_privacy;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.TermsView;

/**
 * The line under a standalone guide saying that using it means agreeing to the terms and privacy
 * policy, with a link to the about screen. Hidden until shown.
 */
public class TermsAndPrivacyView extends TermsView {

    public TermsAndPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the superclass constructor, so it overrides any visibility the layout gives
        // the view.
        setVisibility(GONE);
    }

    @Override
    protected int getStringResource() {
        return R.string.TERMS_AND_PRIVACY_TEXT;
    }

    public void showTermsAndPrivacyView() {
        setVisibility(VISIBLE);
    }
}
