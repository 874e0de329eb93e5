/*
 * Builds a TourFragment through the base provider and copies the "id" query parameter of the
 * intent's "gbUri" extra into the fragment's "id" argument, which TourFragment parses as the tour
 * id.
 */
package com.sydato.android.app.activity.tour;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sydato.android.controller.urilauncher.FragmentResolver;

public class TourFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    public Fragment make(Intent intent) {
        Fragment frag = super.make(intent);

        Uri uri = Uri.parse(intent.getStringExtra("gbUri"));
        if (uri != null) {
            String idParam = uri.getQueryParameter("id");
            // A missing or empty parameter becomes "0", so TourFragment skips setTourId.
            idParam = TextUtils.isEmpty(idParam) ? "0" : idParam;
            Bundle args = frag.getArguments();
            args.putString("id", idParam);
            frag.setArguments(args);
        }

        return frag;
    }
    @Override
    protected Fragment makeFragment() {
        return new TourFragment();
    }
}
