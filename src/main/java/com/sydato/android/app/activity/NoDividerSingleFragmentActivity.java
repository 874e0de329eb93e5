/*
 * Single-fragment activity that uses the activity_frame_no_divider layout instead of the inherited
 * one.
 */
package com.sydato.android.app.activity;

import com.sydato.android.R;

public abstract class NoDividerSingleFragmentActivity extends SingleFragmentActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_frame_no_divider;
    }
}
