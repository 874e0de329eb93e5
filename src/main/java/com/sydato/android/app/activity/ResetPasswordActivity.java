/*
 * Hosts ResetPasswordFragment on a plain SingleFragmentActivity; callers use startForResult so the
 * outcome returns under their own request code.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.ResetPasswordFragment;

/**
 * Asks for a password reset email for the given address (ResetPasswordFragment).
 */
public class ResetPasswordActivity extends SingleFragmentActivity {

    /**
     * The address rides in the "email" extra of the intent; makeFragment does not run
     * Util.transferExtras, unlike the module screens.
     */
    public static void startForResult(Activity activity, String email, int requestCode) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("email", email);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Fragment makeFragment() {
        return new ResetPasswordFragment();
    }
}
