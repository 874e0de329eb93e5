/*
 * Shows the messaging layout. Each time the fragment starts, it checks the shared Layer client.
 * When the client is not authenticated, the fragment starts authentication for the current user.
 * It then hands the login route to the authentication provider, with the Layer app id and this
 * activity.
 */
package com.sydato.android.feature.messaging.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.fragment.GuideFragment;
import com.sydato.android.feature.messaging.util.MessagingHelper;

/**
 * The guide's "chat" module: the user's conversations (ConversationListScreenWithEmptyStateView,
 * which loads them and offers a new message), after making sure the signed-in user is
 * authenticated with the messaging service; a signed-out user is sent to sign up.
 */
public class MessagingFragment extends GuideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messaging, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper on every start adds no client, because the Layer client and authentication
        // provider live in static fields and are created only once.
        MessagingHelper helper = new MessagingHelper(getContext());
        if (!helper.getLayerClient().isAuthenticated()) {
            helper.authenticate();
            // Without a signed-in user there is nothing to authenticate: sign-up opens instead.
            helper.getAuthenticationProvider().routeLogin(helper.getLayerClient(), getString(R.string.layer_app_id), getActivity());
        }
    }
}
