/*
 * A two-page pager for sign-up: page A is the SignUpView and page B the CreateUserView, each
 * inflated lazily and cached. While attached it listens on the default EventBus, moving forward on
 * NeedCreateUserEvent and back on BackEvent. On attach it also checks for a sticky
 * CreateUserDataImpl: with credentials the pager moves to page B, and without them the event is
 * removed. The current page and both pages' state are saved to, and restored from, the activity's
 * Bundle.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.ui.view.DualViewPager;

import de.greenrobot.event.EventBus;

public class SignUpContainerView extends DualViewPager {

    private static final String KEY_CURRENT_PAGE = "signUpCurrentPage";

    private SignUpView signUpView;
    private CreateUserView createUserView;

    /**
     * EventBus calls methods named onEventMainThread on the main thread; they only fire between
     * the register and unregister calls in the attach and detach callbacks.
     */
    public void onEventMainThread(CredentialsPresenter.NeedCreateUserEvent event) {
        next();
    }

    public void onEventMainThread(CredentialsPresenter.BackEvent event) {
        back();
    }

    public SignUpContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only on restored state, so a fresh start leaves the pager on its default page. Both
     * pages are created here so that their saved state is restored before they are shown.
     */
    public void onCreate(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(KEY_CURRENT_PAGE)) {
                setCurrentItem(savedInstanceState.getInt(KEY_CURRENT_PAGE), false);
            }

            SignUpView signUpView = makeViewA(getContext());
            signUpView.onCreate(savedInstanceState);

            CreateUserView completeProfileView = makeViewB(getContext());
            completeProfileView.onCreate(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The page index is always saved; page state is saved only for pages already inflated.
        outState.putInt(KEY_CURRENT_PAGE, getCurrentItem());

        if (createUserView != null) {
            createUserView.onSaveInstanceState(outState);
        }

        if (signUpView != null) {
            signUpView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        // Runs on every attach, so data posted by SignUpActivity.start with CreateUserData is seen
        // when the container first appears.
        showCompleteProfileIfNeeded();
    }

    private void showCompleteProfileIfNeeded() {
        CreateUserData createUserData = EventBus.getDefault().getStickyEvent(CreateUserDataImpl.class);
        // Data without credentials is removed from the bus so later attaches ignore it; data with
        // credentials stays sticky and moves the pager forward.
        if (createUserData != null && createUserData.getCredentials() == null) {
            EventBus.getDefault().removeStickyEvent(CreateUserDataImpl.class);
        } else if (createUserData != null) {
            next();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the cached view when one exists, so calls from onCreate and from the base pager
     * share one instance.
     */
    @Override
    protected SignUpView makeViewA(Context context) {
        if (signUpView == null) {
            signUpView = (SignUpView) inflate(context, R.layout.view_signup);
        }
        return signUpView;
    }

    @Override
    protected CreateUserView makeViewB(Context context) {
        if (createUserView == null) {
            createUserView = (CreateUserView) inflate(context, R.layout.view_create_user);
        }
        return createUserView;
    }

    /**
     * Passing this container as parent with attachToRoot false gives the inflated view layout
     * params from this container without adding it as a child.
     */
    private View inflate(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, this, false);
    }
}
