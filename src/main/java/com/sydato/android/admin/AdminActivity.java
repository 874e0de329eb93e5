/*
 * Module screen holding a single AdminFragment. It copies the launching intent's extras onto the
 * fragment as its arguments, so whatever the caller put in the intent reaches the fragment.
 */
package com.sydato.android.admin;

import android.support.v4.app.Fragment;

import com.sydato.android.admin.ui.AdminFragment;
import com.sydato.android.app.activity.SingleFragmentModuleActivity;
import com.sydato.android.util.Util;

/**
 * The guide's admin tools (for its organisers): AdminFragment on its own screen.
 */
public class AdminActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        AdminFragment fragment = new AdminFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
