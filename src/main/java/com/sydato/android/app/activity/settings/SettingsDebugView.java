/*
 * Shows an entry point to the debug settings screen, but only in the "debug" build type.
 */
package com.sydato.android.app.activity.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;

public class SettingsDebugView extends LinearLayout {
    public SettingsDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only shown for the debug build type
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            setVisibility(VISIBLE);

            // Tapping the debugSettings child starts SettingsActivity with this view's context.
            findViewById(R.id.debugSettings).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsActivity.start(getContext());
                }
            });
        }
    }
}
