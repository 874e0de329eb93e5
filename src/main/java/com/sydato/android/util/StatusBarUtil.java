/*
 * Tints the status bar to match the navbar_bgd color on Lollipop and later, and does nothing when
 * the window already has a translucent status bar. A bright navbar color gets a light status bar
 * with dark icons and a barely darker tint on Marshmallow and later, or a much darker tint before
 * that. A dark navbar color gets a slightly lighter tint.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydato.android.R;

public class StatusBarUtil {

    public static void configureStatusBar(Activity activity) {
        if (isTranslucentStatus(activity)) return; // status bar translucent: let the activity handle the status bar color

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int statusBarColor;

            final int navbarColor = activity.getResources().getColor(R.color.navbar_bgd);

            final boolean isNavbarColorBright = ColorUtil.isBright(navbarColor);

            if (isNavbarColorBright) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Dark icons stay readable on a bar almost the same bright color; this call
                    // replaces the decor view's other system UI visibility flags with this single
                    // one.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    statusBarColor = ColorUtil.darkenColorByAmount(navbarColor, 0.02f, true);
                } else {
                    // Before Marshmallow the status bar icons are always light, so a bright bar is
                    // darkened by 0.5 instead of 0.02 to keep them readable.
                    statusBarColor = ColorUtil.darkenColorByAmount(navbarColor, 0.5f, true);
                }
            } else {
                statusBarColor = ColorUtil.lightenColorByAmount(navbarColor, 0.02f, true);
            }
            window.setStatusBarColor(statusBarColor);
        }
    }

    public static boolean isTranslucentStatus(Activity a) {
        // True only when the FLAG_TRANSLUCENT_STATUS bit is set in the window's layout flags.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

}
