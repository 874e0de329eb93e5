/*
 * Hosts the admin screen: it inflates the admin layout and logs an analytics event for the view
 * when created and again on each resume. It runs the publish status updater only while the
 * fragment is in the foreground, starting it in onResume and cancelling its pending work in
 * onPause.
 */
package com.sydato.android.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.PublishStatusUpdater;
import com.sydato.android.app.fragment.GuideFragment;

public class AdminFragment extends GuideFragment {
    private AdminView adminView;
    private PublishStatusUpdater updater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reused across every resume and pause cycle.
        updater = new PublishStatusUpdater(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_admin, container, false);
        adminView = v.findViewById(R.id.adminView);
        adminView.trackAdminView();
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        updater.update();
        adminView.trackAdminView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with update() in onResume, so each return to the foreground starts the updater
        // again after this cancels it.
        updater.cancelPending();
    }
}
