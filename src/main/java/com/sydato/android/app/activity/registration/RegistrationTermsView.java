/*
 * A TermsView whose only change is to supply R.string.LOGIN_TERMS_TEXT as the text the base class
 * asks for through getStringResource.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.TermsView;

public class RegistrationTermsView extends TermsView {

    public RegistrationTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getStringResource() {
        return R.string.LOGIN_TERMS_TEXT;
    }
}
