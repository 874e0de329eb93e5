/*
 * Card with no data to bind whose login button opens LoginActivity; the click is wired by
 * ButterKnife after inflation.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydato.android.R;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.home.feed.model.LoginItem;

public class LoginCard extends HomeCard<LoginItem> {

    public LoginCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @OnClick(R.id.loginButton)
    public void login() {
        // "sign_up_card" is passed to LoginActivity.start along with the context.
        LoginActivity.start(getContext(), "sign_up_card");
    }

    @Override
    public void bindObject(LoginItem object) {
        // Nothing to bind
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until inflation is finished, because the login button must already
        // be in the hierarchy.
        ButterKnife.bind(this);
    }
}
