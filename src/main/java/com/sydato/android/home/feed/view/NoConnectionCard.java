/*
 * Card with no data to bind; it shows an empty state whose button posts a HomeRefreshEvent, the
 * same event a pull on HomeSwipeRefreshLayout posts.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.home.event.HomeRefreshEvent;
import com.sydato.android.home.feed.model.NoConnectionItem;

public class NoConnectionCard extends HomeCard<NoConnectionItem> {

    public NoConnectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(NoConnectionItem object) {
        // Nothing to bind
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up after inflation; the cast and getButton need emptyWifiView to exist in this
        // card's layout as a ComponentEmptyState.
        ComponentEmptyState emptyState = (ComponentEmptyState) findViewById(R.id.emptyWifiView);
        emptyState.getButton().setOnClickListener(v -> new HomeRefreshEvent(true).post());
    }
}
