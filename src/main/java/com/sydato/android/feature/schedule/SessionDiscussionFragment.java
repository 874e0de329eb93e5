/*
 * Shows the discussion feed for one session, fetching tagged comments from the server and keeping
 * a per-session cache. The cache is created only when the guide has a product identifier, and
 * every cache use checks for null, so without it the fragment always fetches from the network. The
 * last-checked time in the cache decides whether initial loads and pull-to-refresh go to the
 * network. A fetch is skipped while the cache was checked less than UPDATE_INTERVAL_MS ago and is
 * not empty. Feed events from the bus update the adapter and the cache, and the create-post button
 * opens a post editor pre-tagged with this session.
 */
package com.sydato.android.feature.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.FeedSessionDiscussionCache;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.ui.FeedFragment;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionDiscussionFragment extends FeedFragment {
    /**
     * Null when no guide or no product identifier was found.
     */
    protected FeedSessionDiscussionCache mFeedSessionDiscussionCache;

    private long mSessionId;
    private long mGuideId = -1;
    private Guide mGuide;
    private FeedApi api;

    /**
     * Both ids are stored as strings and read back by the string-based Util.getLong in onCreate.
     */
    public static SessionDiscussionFragment newInstance(long sessionId, long guideId) {
        final SessionDiscussionFragment fragment = new SessionDiscussionFragment();

        Intent intent = new Intent();
        intent.putExtra("sessionId", String.valueOf(sessionId));
        intent.putExtra("guideId", String.valueOf(guideId));
        fragment.setArguments(intent.getExtras());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSessionId = com.sydato.android.app.activity.guide.Util.getLong(getArguments(), "sessionId");
        mGuideId = com.sydato.android.app.activity.guide.Util.getLong(getArguments(), "guideId");
        // Reuses the global guide only when it is the same guide, otherwise loads it through
        // GuideParams, which may yield null.
        if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE_ID == mGuideId) {
            mGuide = GlobalsUtil.GUIDE;
        } else {
            GuideParams params = new GuideParams(mGuideId);
            mGuide = params.getGuide();
        }

        if (mGuide != null && !TextUtils.isEmpty(mGuide.getProductIdentifier())) {
            mFeedSessionDiscussionCache = new FeedSessionDiscussionCache(getContext(), mGuide.getProductIdentifier(), mSessionId);
        }
    }

    @Override
    public void onEventMainThread( FeedEvent e ) {
        switch (e.getEventType()) {
            case CREATED:
                // A new post is inserted into the adapter and the list snaps to the top so it is
                // visible. The write goes to the parent's feedCache, not to the session cache.
                adapter.addItem(e.getFeedItem(), 1, 0);
                ((LinearLayoutManagerWithCustomScrollers) recyclerView.getLayoutManager()).snapToPosition(0);
                if (feedCache != null) {
                    feedCache.write(e.getFeedItem());
                }

                handleLocalChange();
                break;
            // There is no break, so after removing the card from the session cache a deletion also
            // reaches the parent's handler.
            case DELETED:
                if (mFeedSessionDiscussionCache != null) {
                    mFeedSessionDiscussionCache.delete(e.getFeedItem());
                }

                handleLocalChange();
            default:
                super.onEventMainThread(e);
                break;
        }
    }

    @Override
    protected void initializeRestClient() {
        api = RetrofitProvider.newBuilderApi(FeedApi.class);
    }

    @Override
    protected void getInitialItems() {
        // Goes to the network when the cache is stale, or when it is fresh but empty. For example,
        // a cache checked one second ago with five cards is shown without a request.
        if (shouldUpdate() || !loadFromCache()) {
            getFeedItems();
        }
    }

    @Override
    protected FeedItemAdapter createFeedItemAdapter() {
        final FeedItemAdapter adapter = new FeedItemAdapter(getContext(), mGuide, false) {
            @Override
            protected int getEmptyViewLayoutResource() {
                // The adapter shows a discussion-specific empty layout instead of the default one.
                return R.layout.view_empty_discussion;
            }

            @Override
            public boolean isEmptyViewShown() {
                return mItemList != null && mItemList.size() == 1 && getItemViewType(0) == 14;
            }
        };

        return adapter;
    }

    @Override
    protected void handleLocalChange() {
        // Recording the time makes shouldUpdate return false until UPDATE_INTERVAL_MS has passed
        // again.
        if (mFeedSessionDiscussionCache != null) {
            mFeedSessionDiscussionCache.updateLastTimeChecked();
        }
    }

    @Override
    protected void onActivityObserverResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onPullToRefresh() {
        // Within the interval, no request is made and the refresh indicator is simply finished.
        if (shouldUpdate()) {
            getFeedItems();
        } else {
            onFinishedSettingAllItems();
        }
    }

    @Override
    protected FeedCache getFeedCacheForInitialLoad() {
        return mFeedSessionDiscussionCache;
    }

    @Override
    protected void startCreatePostActivity() {
        final Intent intent = new Intent(getContext(), CreatePostActivity.class);
        // The activity is started from getContext() rather than from an activity method, which is
        // why a new-task flag is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final GuideEvent session = GuideUtil.getSession(getContext(), mSessionId);
        final List<Tag> tags = new ArrayList<>();
        // The tag and lock are added only when the session is found. Otherwise the editor opens
        // with no preset tag.
        if (session != null) {
            tags.add(new Tag(NaturalKey.ContentType.SESSION, mSessionId, session.getName()));
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("tags", Tag.convertToArrayList(tags));
            bundle.putBoolean("can_modify_tag_session", false);
            intent.putExtras(bundle);
        }

        getContext().startActivity(intent);
    }

    /**
     * False when there is no cache, so without a cache only the empty-cache path in
     * getInitialItems triggers fetches.
     */
    private boolean shouldUpdate() {
        return mFeedSessionDiscussionCache != null
                && System.currentTimeMillis() - mFeedSessionDiscussionCache.getLastTimeChecked() > UPDATE_INTERVAL_MS;
    }

    private void getFeedItems() {
        // Without a guide, an empty product identifier is sent. Comments are requested by tagged
        // object type and the session id.
        final Call<GetFeedResponse> getFeedItemCall = api.getCommentsWithTaggedObject(
                mGuide != null ? mGuide.getProductIdentifier() : "",
                "schedule.session", mSessionId);
        getFeedItemCall.enqueue(getFeedCallback);
    }

    /**
     * Loads the feed from cache if there are any items in the cache
     * @return Returns true if the feed was loaded
     */
    private boolean loadFromCache() {
        boolean refreshed = false;
        if (mFeedSessionDiscussionCache != null && mFeedSessionDiscussionCache.count() > 0) {
            loadCardsFromCache();
            refreshed = true;
        }
        return refreshed;
    }

    /**
     * Wipe cache and write new cards to cache.
     */
    private void cacheFeedSessionDiscussionCards(List<? super FeedCard> feedCards) {
        // New cards are written only after deleteAll reports success. If the wipe fails, the old
        // cache is left as it was and nothing is written.
        if ((feedCards != null) && (mFeedSessionDiscussionCache != null)
                && mFeedSessionDiscussionCache.deleteAll()) {
            mFeedSessionDiscussionCache.write(feedCards);
        }
    }

    /**
     * Results arrive asynchronously from the enqueued call.
     */
    protected Callback<GetFeedResponse> getFeedCallback = new Callback<GetFeedResponse>() {
        @Override
        public void onResponse(Call<GetFeedResponse> call, Response<GetFeedResponse> response) {
            // On a successful response, the cache is replaced before the cards are shown and the
            // check time is updated. A successful response with no body falls back to the cached
            // cards.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    GetFeedResponse getFeedResponse = response.body();
                    cacheFeedSessionDiscussionCards(getFeedResponse.getCards());
                    filterAndSetFeedItems(getFeedResponse.getCards());
                    handleLocalChange();
                } else {
                    loadFromCache();
                }
            } else {
                // Non-2xx responses and network failures only show a toast, and the current list
                // stays as it is.
                ToastUtil.showToastBottom(getContext(), response.message());
            }
        }

        @Override
        public void onFailure(Call<GetFeedResponse> call, Throwable t) {
            ToastUtil.showToastBottom(getContext(), t.getLocalizedMessage());
        }
    };
}
