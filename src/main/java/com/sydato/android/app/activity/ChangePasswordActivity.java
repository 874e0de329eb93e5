/*
 * Single-fragment screen where ChangePasswordFragment does all the work. onCreate only sets the
 * title, after the parent has built the screen.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.fragment.ChangePasswordFragment;

/**
 * Changes the signed-in account's password (ChangePasswordFragment).
 */
public class ChangePasswordActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.CHANGE_PASSWORD);
    }

    @Override
    protected Fragment makeFragment() {
        return new ChangePasswordFragment();
    }
}
