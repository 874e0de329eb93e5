package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.TermsView;

/**
 * Terms view whose only change is to supply the profile-specific text resource.
 */
public class ProfileTermsView extends TermsView {

    public ProfileTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getStringResource() {
        return R.string.PROFILE_TERMS_TEXT;
    }
}
