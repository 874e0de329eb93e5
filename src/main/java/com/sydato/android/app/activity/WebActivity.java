/*
 * Hosts a WebFragment. start puts the page source under the "dataSource" extra. makeFragment
 * copies the intent extras into the fragment, and when the intent carries a data URI it also adds
 * the URI's encoded fragment under WebFragment.ENCODED_FRAGMENT.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.util.Util;

public class WebActivity extends NoDividerSingleFragmentActivity {

    public static void start(Context context, String dataSource) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("dataSource", dataSource);
        context.startActivity(intent);
    }

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new WebFragment();
        Util.transferExtras(this, fragment);
        Uri uri = this.getIntent().getData();

        if (uri != null) {
            // Holds the part after '#', still encoded; it is null when the URI has no fragment.
            String encodedFragment = uri.getEncodedFragment();
            // Adds the value to the argument bundle the fragment already has and sets that bundle
            // back as its arguments.
            Bundle bundle = fragment.getArguments();
            bundle.putString(WebFragment.ENCODED_FRAGMENT, encodedFragment);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

}
