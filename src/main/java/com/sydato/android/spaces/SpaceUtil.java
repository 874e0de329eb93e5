/*
 * isGuidebookSpace is true only for normal builds whose space UID equals the app_uid string
 * resource.
 */
package com.sydato.android.spaces;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.controller.Build;

public class SpaceUtil {
    public static boolean isGuidebookSpace(Context context, Space space) {
        return Build.isNormal(context)
                && space.getUid().equals(context.getString(R.string.app_uid));
    }
}
