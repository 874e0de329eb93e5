/*
 * Shows view-all when the current space's guide set holds at least a threshold number of guides,
 * taken from home preferences. The check runs on each bind and on every GuideSetUpdated event
 * received while the view is attached to a window.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.home.feed.model.MyGuidesItem;
import com.sydato.android.home.list.CategoryDetailActivity;
import com.sydato.android.home.util.HomePreferencesUtil;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;

import de.greenrobot.event.EventBus;

public class MyGuidesCardHeaderView extends BaseCardHeaderView<MyGuidesItem> {

    private GuideSet guideSet;

    public MyGuidesCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The current space's uid is read only once, here, when the view is built.
        guideSet = GuideSet.forSpace(SpacesManager.get().getCurrentSpace().getUid());
    }

    @Override
    public void onClick(View v) {
        CategoryDetailActivity.start(v.getContext(), R.string.MY_GUIDES, currentItem.getCardType());
    }

    @Override
    public void bindObject(MyGuidesItem item) {
        super.bindObject(item);
        refresh();
    }

    // Invoked by EventBus on the main thread
    public void onEventMainThread(GuideSetUpdated event) {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to the time the
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        // With a threshold of 5, a set of 5 shows the button and a set of 4 hides it.
        setViewAllVisible(guideSet.size() >= getViewAllThreshold());
    }

    private int getViewAllThreshold() {
        return HomePreferencesUtil.getViewAllThreshold(getContext());
    }
}
