/*
 * Card for a single featured guide that hides itself once that guide is already in the current
 * space's guide set. bindObject reloads the set, sets visibility, then fills the header and guide
 * view. While attached to a window, the card listens on the default EventBus for GuideSetUpdated
 * and rebinds its last item, so adding the guide hides the card.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.home.feed.model.FeaturedGuideItem;
import com.sydato.android.home.feed.view.header.FeaturedGuideCardHeaderView;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;

import de.greenrobot.event.EventBus;

public class FeaturedGuideCard extends HomeCard<FeaturedGuideItem> {

    @BindView(com.sydato.android.R.id.cardHeader)
    FeaturedGuideCardHeaderView header;

    @BindView(com.sydato.android.R.id.guide)
    FeaturedGuideView guideView;

    private GuideSet guideSet;
    private FeaturedGuideItem item;

    public FeaturedGuideCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(FeaturedGuideItem item) {
        // The set is fetched on every bind so the contains check sees its latest state.
        guideSet = GuideSet.forSpace(SpacesManager.get().getCurrentSpace().getUid());
        // Kept so the event handler can rebind without being handed a new item.
        this.item = item;
        // Hide the card once the featured guide is already in the guide set
        setIsShowing(!guideSet.contains(item.getGuide().getId()));
        header.bindObject(item);
        guideView.setDownloadMethod("root");
        guideView.setMethodType(item.getCardType());
        guideView.bindObject(item.getGuide());
    }

    /**
     * EventBus calls this on the main thread; it needs an earlier bindObject, since item is null
     * until then.
     */
    public void onEventMainThread(GuideSetUpdated event) {
        bindObject(item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits events to cards in a window and
        // keeps the bus from holding detached views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
