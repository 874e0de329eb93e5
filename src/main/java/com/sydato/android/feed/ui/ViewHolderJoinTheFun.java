/*
 * Shows a call-to-action card. Once configure has run, its button records a photo-upload
 * interaction for the card and then posts a JOIN_THE_FUN FeedEvent on the default EventBus.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;

import de.greenrobot.event.EventBus;

public class ViewHolderJoinTheFun extends RecyclerView.ViewHolder {
    private ComponentButton jointheFunButton;

    public ViewHolderJoinTheFun(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.join_the_fun, parent, false));
        jointheFunButton = (ComponentButton) itemView.findViewById(R.id.joinTheFunAddPhotoButton);
    }

    /**
     * The listener is attached here rather than in the constructor, so the button does nothing
     * until configure is called.
     */
    public void configure() {
        jointheFunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUtil.trackCardInteraction("join_the_fun", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.PHOTO_UPLOAD);
                EventBus.getDefault().post(new FeedEvent(FeedEvent.EventType.JOIN_THE_FUN));
            }
        });
    }
}
