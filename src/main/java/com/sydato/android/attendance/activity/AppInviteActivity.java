/*
 * Shows the invite screen for the app's own standalone guide and closes when a
 * CloseGuideInviteEvent is posted on the event bus. onCreate binds the layout views, looks up the
 * guide whose product identifier comes from a string resource and, if one is found, hands its
 * HomeGuide form to the view and sets the view's initial state. The activity listens on the bus
 * only between onResume and onPause.
 */
package com.sydato.android.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.attendance.event.CloseGuideInviteEvent;
import com.sydato.android.attendance.ui.AppInviteView;
import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

public class AppInviteActivity extends ObservableActivity {

    /***************************
     * Initialization
     **************************/

    @BindView(R.id.rootView)
    AppInviteView view;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppInviteActivity.class));
    }

    public static Intent createIntent(Context context, int requestCode) {
        return new Intent(context, AppInviteActivity.class);
    }

    /*****************************
     * Event Bus Event Listeners
     ****************************/

    @SuppressWarnings("unused")
    public void onEventMainThread(CloseGuideInviteEvent event) {
        finish();
    }


    /****************************
     * Lifecycle Methods
     ****************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_app_invite);
        ButterKnife.bind(this);

        String productIdentifier = getResources().getString(R.string.standalone_product_identifier);
        Guide guide = GuideSet.get().get(productIdentifier);
        // When no guide matches the identifier, the view gets no guide and its initial state is
        // never set.
        if (guide != null) {
            view.setGuide(HomeGuideFactory.utilGuideToHomeGuide(guide));
            view.setInitialState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means a close event posted while the
        // screen is in the background is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


}
