/*
 * Module activity whose content is the activity_no_spinner layout, set right after
 * ModuleActivity.onCreate so subclasses can use its views.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleActivity;

public class ModuleNoSpinnerActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_spinner);
    }
}
