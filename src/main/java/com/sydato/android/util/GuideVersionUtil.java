package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.home.model.HomeGuide;

//Utility to help determine whether a guide can be shown on current version of the app
public class GuideVersionUtil {

    //Determine whether the current version of the app can support the minimum version required for the guide
    public static boolean needsAppUpgrade(Context context, HomeGuide guide) {
        // A minimum of 0 or less means no requirement. Otherwise the app's gb_version must reach
        // the guide's minimum.
        return guide.getMinAppVersionAndroid() > 0 && context.getResources().getInteger(R.integer.gb_version) < guide.getMinAppVersionAndroid();
    }
}
