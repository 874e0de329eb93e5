/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: a view that shows who else is typing in one conversation. Its factory makes and fills the
 * inner view; the activity listener hears when typing starts (someone types) and stops (no one does).
 */
package com.layer.atlas;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AtlasTypingIndicator extends FrameLayout implements LayerTypingIndicatorListener {
    public interface TypingIndicatorFactory<V extends View> {
        V onCreateView(Context context);

        /** Shows the users typing now (none when the set is empty). */
        void onBindView(AtlasTypingIndicator indicator, Set<String> typingUserIds, V view);
    }

    public interface TypingActivityListener {
        void onTypingActivityChange(AtlasTypingIndicator typingIndicator, boolean active);
    }

    private final Set<String> typingUserIds = new LinkedHashSet<>();
    private Conversation conversation;
    private TypingIndicatorFactory<View> factory;
    private View indicatorView;
    private TypingActivityListener activityListener;

    public AtlasTypingIndicator(Context context) {
        super(context);
    }

    public AtlasTypingIndicator init(LayerClient layerClient) {
        layerClient.registerTypingIndicator(this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public AtlasTypingIndicator setTypingIndicatorFactory(TypingIndicatorFactory<? extends View> factory) {
        this.factory = (TypingIndicatorFactory<View>) factory;
        removeAllViews();
        indicatorView = this.factory.onCreateView(getContext());
        addView(indicatorView);
        bind();
        return this;
    }

    public AtlasTypingIndicator setTypingActivityListener(TypingActivityListener listener) {
        activityListener = listener;
        return this;
    }

    public AtlasTypingIndicator setConversation(Conversation conversation) {
        this.conversation = conversation;
        setTyping(Collections.<String>emptySet());
        return this;
    }

    @Override
    public void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator) {
        if (this.conversation == null || !this.conversation.equals(conversation)) return;
        Set<String> typing = new LinkedHashSet<>(typingUserIds);
        if (indicator == TypingIndicator.FINISHED) {
            typing.remove(userId);
        } else {
            typing.add(userId);
        }
        setTyping(typing);
    }

    private void setTyping(Set<String> typing) {
        boolean wasActive = !typingUserIds.isEmpty();
        typingUserIds.clear();
        typingUserIds.addAll(typing);
        bind();
        boolean active = !typingUserIds.isEmpty();
        if (active != wasActive && activityListener != null) activityListener.onTypingActivityChange(this, active);
    }

    private void bind() {
        if (factory != null) factory.onBindView(this, Collections.unmodifiableSet(typingUserIds), indicatorView);
    }
}
