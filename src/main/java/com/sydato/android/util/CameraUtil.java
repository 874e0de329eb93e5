/*
 * Asks the package manager for the any-camera feature flag, which covers cameras facing either
 * way.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtil {

    /** Whether the device has any camera, front or back. */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
