/*
 * Hosts an EventDetailsFragment for one session of a guide, and stops the user leaving while a
 * load is in progress. The static getIntent overloads pack these values into the intent extras:
 * the guide id, the session id as a string, the page selection and the ad hoc flag. makeFragment
 * then hands those extras to the fragment. While the activity is resumed it listens on the default
 * EventBus for LoadingEvent, and the loading flag it carries blocks both the back key and the
 * toolbar home button.
 */
package com.sydato.android.feature.schedule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.sydato.android.app.activity.SingleFragmentActivity;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Util;

import de.greenrobot.event.EventBus;

public class EventDetailsActivity extends SingleFragmentActivity {

    private EventDetailsFragment fragment;

    private boolean shouldBlockBackPressed = false;

    public static Intent getIntent(Context context, int guideId, long sessionId) {
        // Defaults to the first page (selection 0) and a non ad hoc event.
        return getIntent(context, guideId, sessionId, 0, false);
    }

    public static Intent getIntent(Context context, int guideId, long sessionId, boolean isAdhoc) {
        return getIntent(context, guideId, sessionId, 0, isAdhoc);
    }

    public static Intent getIntent(Context context, int guideId, long sessionId, int pageSelection, boolean isAdhoc) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EventDetailsFragment.PAGE_SELECTION, pageSelection);
        intent.putExtra(EventDetailsFragment.AD_HOC, isAdhoc);
        new GuideParams(guideId).setAsExtras(intent);
        // The session id goes in as a string under "id", and the fragment reads it back from its
        // arguments under the same key.
        intent.putExtra("id", String.valueOf(sessionId));
        intent.putExtra("guideId", guideId);
        return intent;
    }

    public void onEventMainThread(LoadingEvent event) {
        // Registration is sticky, so the most recent LoadingEvent is delivered as soon as the
        // activity resumes and the flag matches the current state.
        shouldBlockBackPressed = event.isLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            if (!shouldBlockBackPressed) {
                finish();
                handled = true;
            } else {
                // While loading, home is still reported as handled so nothing else acts on it, but
                // the activity stays open.
                handled = true;
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while a LoadingEvent reported loading.
        if (!shouldBlockBackPressed) {
            super.onBackPressed();
        }
    }

    @Override
    protected Fragment makeFragment() {
        fragment = new EventDetailsFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
