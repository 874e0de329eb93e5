/*
 * Builds and follows the "up" navigation intent for an activity. The parent comes from the
 * activity's manifest entry: the parentActivityName attribute on API 16 and later, otherwise the
 * support-library PARENT_ACTIVITY meta-data. navigateUpTo starts that parent and finishes the
 * current activity.
 */
package com.sydato.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class NavUtils {

    public static void navigateUpTo(Activity fromActivity, Intent upIntent) {
        // CLEAR_TOP brings an existing parent instance in the task forward and closes the
        // activities above it, instead of stacking a new copy.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(upIntent);
        fromActivity.finish();
    }

    public static Intent getParentActivityIntent(Activity activity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ComponentName componentName = activity.getComponentName();
            ActivityInfo info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            String parentName = getParentActivityName(info, activity);
            // Without a declared parent there is no intent to build.
            if (parentName == null) {
                return null;
            }
            ComponentName parentComponent = new ComponentName(activity, parentName);
            return new Intent().setComponent(parentComponent);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup reads the calling activity's own component, so NameNotFoundException is
            // rethrown unchecked; null is kept to mean no declared parent.
            throw new RuntimeException(e);
        }
    }

    @TargetApi(16)
    private static String getParentActivityName(ActivityInfo activityInfo, Context context) {
        String parentName;
        // From API 16 the manifest attribute is preferred; otherwise the support library
        // meta-data is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && activityInfo.parentActivityName != null) {
            parentName = activityInfo.parentActivityName;
        } else {
            if (activityInfo.metaData == null) {
                return null;
            }
            parentName = activityInfo.metaData.getString(PARENT_ACTIVITY);
            if (parentName == null) {
                return null;
            }
            // Meta-data may name the class relative to the app package: ".MainActivity" in package
            // "com.example.app" becomes "com.example.app.MainActivity".
            if (parentName.charAt(0) == '.') {
                parentName = context.getPackageName() + parentName;
            }
        }
        return parentName;
    }

    private static final String PARENT_ACTIVITY = "android.support.PARENT_ACTIVITY";
}
