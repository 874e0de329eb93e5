/*
 * Shows CreateUserView as a screen of its own and reports to the caller through the activity
 * result. The sign-in data goes ahead as a sticky event. The view saves and restores its typed
 * names through this activity's state callbacks. The view's Back button comes back over the bus as
 * a BackEvent that ends in onBackPressed.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.CreateUserData;

import de.greenrobot.event.EventBus;

/**
 * The profile page alone (CreateUserView), for a provider sign-in that found no account: it ends
 * with RESULT_OK once the account is created, or RESULT_CANCELED on Back.
 */
public class CompleteCreateUserActivity extends ObservableActivity {

    /**
     * The data travels as a sticky event, which the page reads when it is attached.
     */
    public static void startForResult(Activity activity, int requestCode, CreateUserData createUserData) {
        // Posted before the activity starts, so the data is already on the bus whenever the view
        // registers for sticky events, however late that is.
        EventBus.getDefault().postSticky(createUserData);
        activity.startActivityForResult(new Intent(activity, CompleteCreateUserActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_create_user);
        ((CreateUserView) findViewById(R.id.createUserView)).onCreate(savedInstanceState);
        // Registered from creation until destruction, so a BackEvent is handled even while this
        // screen is not in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((CreateUserView) findViewById(R.id.createUserView)).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CredentialsPresenter.BackEvent event) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
