/*
 * Hosts the messaging fragment in a single-fragment activity, started with no extras of its own.
 * makeFragment applies Util.transferExtras from this activity to the new fragment before returning
 * it. The toolbar's back button closes the screen, and other menu items go to the parent.
 */
package com.sydato.android.feature.messaging.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.sydato.android.app.activity.SingleFragmentActivity;
import com.sydato.android.feature.messaging.ui.fragment.MessagingFragment;
import com.sydato.android.util.Util;

public class MessagingActivity extends SingleFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessagingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment makeFragment() {
        // A new fragment is created on each call, and Util.transferExtras is applied before it is
        // handed back.
        MessagingFragment fragment = new MessagingFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int id = item.getItemId();
        switch(id) {
            // Home finishes the activity and reports the item as handled.
            case android.R.id.home: {
                finish();
                result = true;
                break;
            }
            default: {
                // Any other item is passed to the parent, and its result is returned as is.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

}
