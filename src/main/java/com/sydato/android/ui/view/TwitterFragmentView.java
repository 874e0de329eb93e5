/*
 * Switches a Twitter feed screen between three states: a loading view, a login prompt and a status
 * list. showLoading and showLogin each show one view and hide the other two. addStatuses hides the
 * loading view and the login prompt, then appends statuses to the list. The login prompt's button
 * is routed to onClick, which opens TwitterLoginActivity.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.activity.TwitterLoginActivity;
import com.sydato.android.component.ComponentEmptyState;

import java.util.List;

import twitter4j.Status;

public class TwitterFragmentView implements View.OnClickListener {

    private final View loading;
    private final ComponentEmptyState loginContainer;
    private final StatusList list;
    private final Context context;

    public void showLoading() {
        loginContainer.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        list.hide();
    }

    public void clearStatuses() {
        // Only empties the list; the visibility of the other views is left unchanged.
        list.clearStatuses();
    }

    public void addStatuses(List<Status> statuses) {
        loginContainer.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        list.addStatuses(statuses);
    }

    public void showLogin() {
        loginContainer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        list.hide();
    }

    public TwitterFragmentView(View view) {
        context = view.getContext();
        list = initList(view);
        // Also registers this object as the login button's click listener.
        loginContainer = (ComponentEmptyState) initLoginContainer(view);
        loading = view.findViewById(R.id.loadingTwitter);
    }

    /**
     * Only the login button is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, TwitterLoginActivity.class);
        context.startActivity(intent);
    }

    private View initLoginContainer(View view) {
        ComponentEmptyState progressContainer = (ComponentEmptyState) view.findViewById(R.id.login_container);
        progressContainer.getButton().setOnClickListener(this);
        return progressContainer;
    }

    private StatusList initList(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        return new StatusList(listView);
    }
}
