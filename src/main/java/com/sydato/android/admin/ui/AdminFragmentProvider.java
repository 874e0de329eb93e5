/*
 * Builds the admin fragment for a launched intent. It copies the id query parameter of the
 * intent's gbUri extra into the fragment's arguments, and uses "0" when that parameter is missing
 * or empty.
 */
package com.sydato.android.admin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sydato.android.controller.urilauncher.FragmentResolver;

public class AdminFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    public Fragment make(Intent intent) {

        Fragment fragment = super.make(intent);

        Uri uri = Uri.parse(intent.getStringExtra("gbUri"));

        if (uri != null) {
            String id = uri.getQueryParameter("id");

            // For example, a gbUri whose query is "?id=" or has no id at all stores id "0".
            if (TextUtils.isEmpty(id)) {
                id = "0";
            }
            Bundle bundle = fragment.getArguments();
            bundle.putString("id", id);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected Fragment makeFragment() {
        return new AdminFragment();
    }
}
