/*
 * Launches the app by starting the home activity explicitly; the base intent ignores the URI and
 * only targets that activity.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.home.HomeActivity;

public class EnterpriseAppUriLauncher extends AppUriLauncher {

    protected EnterpriseAppUriLauncher(String uri) {
        super(uri);
    }

    @Override
    protected Intent getBaseIntent(Void uri, Context context) {
        return new Intent(context, HomeActivity.class);
    }
}
