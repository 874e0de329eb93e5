/*
 * Drives the Twitter list through EventBus: load starts a StatusRequest for the filter, and
 * results, page requests, taps, login changes and failures all come back as events handled on the
 * main thread. The fields request and paging are the shared state: request is non-null while a
 * fetch is outstanding, and paging holds the cursor of the last page received. Registering in
 * onCreateView and unregistering in onDestroyView bound the time during which events reach the
 * view.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.LoadMore;
import com.sydato.android.messaging.event.ShowStatus;
import com.sydato.android.messaging.event.StatusesReceived;
import com.sydato.android.messaging.event.TwitterLoggedIn;
import com.sydato.android.messaging.event.TwitterLoggedOut;
import com.sydato.android.messaging.event.TwitterLoginFailed;
import com.sydato.android.messaging.event.TwitterRequestFailed;
import com.sydato.android.network.Paging;
import com.sydato.android.network.StatusRequest;
import com.sydato.android.social.twitter.TweetDialogFragment;
import com.sydato.android.ui.view.TwitterFragmentView;
import com.sydato.android.util.DrawableUtil;

import de.greenrobot.event.EventBus;

/**
 * The guide's Twitter module: the tweets of the module's filter (an "@user" timeline or a search,
 * given as "dataSource", or "filter"), page by page as the list scrolls. Without a signed-in
 * Twitter account it offers the login instead; a tapped tweet opens on twitter.com. While signed
 * in, the toolbar's tweet action opens TweetDialogFragment with the filter as its "hashtag".
 */
public class TwitterFragment extends GuideFragment {

    /**
     * Wrapper around the inflated layout; it is set in onCreateView before registration, so every
     * event handler finds it in place.
     */
    private TwitterFragmentView view;
    /**
     * Timeline or search filter; it stays null when neither argument is given, which keeps the
     * login view up and hides the tweet action.
     */
    private String filter;
    /**
     * The outstanding request, or null when there is none; LoadMore only asks for another page
     * while this is null.
     */
    private StatusRequest request;
    /**
     * Cursor from the last page received; it is cleared once the next page is asked for, so the
     * same page is not requested twice.
     */
    private Paging paging;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_twitter, container, false);
        view = new TwitterFragmentView(root);
        Bundle args = getArguments();
        if (args != null) {
            // "dataSource" takes precedence; "filter" is read only when it is absent.
            filter = args.getString("dataSource");
            if (filter == null) {
                filter = args.getString("filter");
            }
        }
        // Registration comes before load() so that the view hears the results of the request that
        // load starts.
        EventBus.getDefault().register(this);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The outstanding request is cancelled and dropped, since this fragment no longer hears
        // its result after unregistering.
        if (request != null) {
            request.cancel(true);
            request = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The tweet action appears only when the user is signed in and a filter exists; the login
        // and logout handlers invalidate the menu so this check runs again.
        if (TwitterClient.isSignedIn(getContext()) && filter != null) {
            MenuItem item = menu.add(0, R.id.tweet, 0, R.string.TWITTER_POST)
                    .setIcon(DrawableUtil.tint(getContext(), R.drawable.ic_action_add, R.color.navbar_icon_primary));
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tweet) {
            Bundle args = new Bundle();
            args.putString("hashtag", filter);
            TweetDialogFragment dialog = new TweetDialogFragment();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "tweet");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void load() {
        // When signed out, or without a usable filter (null or empty), the login view is shown and
        // no request starts.
        if (!TwitterClient.isSignedIn(getContext()) || filter == null || filter.isEmpty()) {
            view.showLogin();
            return;
        }
        view.showLoading();
        view.clearStatuses();
        // A fresh load clears the list and forgets the old cursor, so a later LoadMore cannot
        // continue the previous result set.
        paging = null;
        request = StatusRequest.getRequest(filter);
        request.execute();
    }

    public void onEventMainThread(StatusesReceived event) {
        // Results for another filter are ignored; event.matches decides which results belong to
        // this one.
        if (filter == null || !event.matches(filter)) {
            return;
        }
        // The fetch is finished, so request is cleared; this is what lets the next LoadMore go
        // ahead.
        request = null;
        paging = event.paging;
        view.addStatuses(event.statuses);
    }

    public void onEventMainThread(LoadMore event) {
        // This runs only when no fetch is outstanding and the last page reported more. Taking
        // paging.next() as the new request and clearing paging means repeated scroll events before
        // the next page arrives do nothing.
        if (request == null && paging != null && paging.hasNext()) {
            request = paging.next();
            paging = null;
        }
    }

    public void onEventMainThread(ShowStatus event) {
        if (event.status == null || event.status.getUser() == null) {
            return;
        }
        Uri uri = Uri.parse("https://twitter.com/" + event.status.getUser().getScreenName() + "/status/" + event.status.getId());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void onEventMainThread(TwitterLoggedIn event) {
        load();
        // Rebuilds the options menu so that the tweet action appears now that the user is signed
        // in.
        getActivity().supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(TwitterLoggedOut event) {
        view.clearStatuses();
        view.showLogin();
        getActivity().supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(TwitterRequestFailed event) {
        // Only the outstanding request is dropped; the list keeps what it already shows.
        request = null;
        Toast.makeText(getActivity(), R.string.COULD_NOT_CONNECT_TO_TWITTER, Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(TwitterLoginFailed event) {
        // A failed login drops any outstanding request and returns to the login view.
        request = null;
        view.showLogin();
    }
}
