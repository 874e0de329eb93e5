/*
 * getCompatibility compares the running SDK_INT with the minSdkVersion from the app's
 * ApplicationInfo and returns an immutable result. Only an incompatible result carries a message,
 * formatted with the app's name.
 */
package com.sydato.android.app.activity.minapp;

import android.content.Context;
import android.os.Build;

import com.sydato.android.R;

/**
 * Whether this device can run the app: its Android version must reach the lowest one the app
 * supports (the manifest's minSdkVersion).
 */
public class Compatibility {

    public final boolean isCompatible;

    /**
     * What to tell the user when the device is not compatible; null otherwise.
     */
    public final String message;

    private Compatibility(boolean isCompatible, String message) {
        this.isCompatible = isCompatible;
        this.message = message;
    }

    public static Compatibility getCompatibility(Context context) {
        int minSdk = context.getApplicationInfo().minSdkVersion;
        // Equal counts as compatible: a device on exactly the minimum version passes.
        if (Build.VERSION.SDK_INT >= minSdk) {
            return new Compatibility(true, null);
        }
        return new Compatibility(false, context.getString(R.string.INCOMPATIBLE_DEVICE,
                com.sydato.android.controller.Build.getAppName(context)));
    }
}
