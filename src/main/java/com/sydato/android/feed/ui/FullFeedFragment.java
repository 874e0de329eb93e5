/*
 * Shows the full feed and checks the feed API in the background for newer cards, which it offers
 * through an update pill instead of swapping them in at once. onResume starts a FeedUpdateThread
 * that fetches the feed and compares the count of cards plus comments with what the adapter holds.
 * When the counts differ, it stores the new cards in mAvailableFeedUpdateCards and shows the pill
 * on the main thread. Tapping the pill caches and sets those cards in an AsyncTask, then snaps to
 * the top; onPause interrupts the thread and cancels that task. Direct loads go through
 * getFeedItems and getFeedCallback, and the event handlers patch adapter items and the FeedCache
 * in place.
 */
package com.sydato.android.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feature.photos.upload.PhotoUploader;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.Attendance;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.sydato.android.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullFeedFragment extends FeedFragment {

    /**
     * Keeps the pill just under the feed banner while the list scrolls; it is added to the
     * RecyclerView when the pill is shown by FeedUpdateThread.
     */
    protected RecyclerView.OnScrollListener mUpdatePillOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            translateUpdatePillRelativeToBanner();
        }

    };

    /**
     * A new thread is created on every onResume, so this always refers to the most recent one.
     */
    protected FeedUpdateThread mFeedUpdateThread;
    /**
     * Null until the background thread first finds a change; written on that thread, then read and
     * cleared on pill tap or by hideUpdatePill.
     */
    protected List<? super FeedCard> mAvailableFeedUpdateCards;
    protected AsyncTask<Void, Void, Void> mAsyncTaskFeedUpdate;
    protected ComponentButton mUpdatePill;
    protected PhotoUploader mPhotoUploader;
    /**
     * Assigned by initializeRestClient; both getFeedItems and FeedUpdateThread dereference it, so
     * it must be set before either runs.
     */
    protected FeedApi api;

    /**
     * Handles the asynchronous fetch started by getFeedItems.
     */
    protected Callback<GetFeedResponse> getFeedCallback = new Callback<GetFeedResponse>() {

        @Override
        public void onResponse(final Call<GetFeedResponse> call, final Response<GetFeedResponse> response) {

            if (response.isSuccessful()) {

                if (response.body() != null) {

                    // A successful body is cached and shown, then handleLocalChange marks the
                    // cache as just checked and hides any pending pill.
                    final GetFeedResponse getFeedResponse = response.body();
                    cacheFeedCards(getFeedResponse.getCards());
                    filterAndSetFeedItems(getFeedResponse.getCards());
                    handleLocalChange();

                } else {
                    // An empty body still ends the loading state, so a refresh indicator does not
                    // hang.
                    onFinishedSettingAllItems();
                }

            } else {

                if (response.code() == 401 && AccountUtil.isSSOClient()) {
                    // Request code 11 comes back through onActivityObserverResult, which fetches
                    // the feed again after a successful login.
                    SSOLoginActivity.startForResult(FullFeedFragment.this, 11);
                }

                onApiCallFailure(response.message());
            }

        }

        @Override
        public void onFailure(final Call<GetFeedResponse> call, final Throwable throwable) {
            onApiCallFailure(throwable.getLocalizedMessage());
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; JOIN_THE_FUN starts uploads with it, and
        // onActivityResult hands back their results.
        mPhotoUploader = new PhotoUploader(-1L);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The pill listener is attached whenever the view is built for a new host.
        if (contentView == null) {
            // The view is inflated and the pill listener attached only while contentView is still
            // null; on later calls the stored view is returned unchanged.
            contentView = super.onCreateView(inflater, container, savedInstanceState);

            mUpdatePill = (ComponentButton) contentView.findViewById(R.id.feedUpdatePill);
            mUpdatePill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mUpdatePill.setVisibility(View.GONE);
                    recyclerView.setOnScrollListener(null);

                    // Without pending cards the tap only hides the pill.
                    if (mAvailableFeedUpdateCards != null) {
                        // Cancels any earlier apply task still running, so two tasks never work on
                        // the same pending list.
                        cancelAsyncTaskFeedUpdate();
                        mAsyncTaskFeedUpdate = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(final Void... params) {
                                cacheFeedCards(mAvailableFeedUpdateCards);
                                // A copy is passed because the pending list is cleared on the next
                                // line, which would otherwise empty what was just handed over.
                                filterAndSetFeedItems(new ArrayList<>(mAvailableFeedUpdateCards));
                                mAvailableFeedUpdateCards.clear();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(final Void result) {
                                super.onPostExecute(result);
                                LinearLayoutManagerWithCustomScrollers linearLayoutManager = (LinearLayoutManagerWithCustomScrollers) recyclerView.getLayoutManager();
                                // Snaps to position 0 so the newly applied cards are in view.
                                linearLayoutManager.snapToPosition(0);
                            }
                        };
                        mAsyncTaskFeedUpdate.execute();
                    }
                }
            });
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The thread waits one UPDATE_INTERVAL_MS before querying if the cache is missing, empty,
        // or was checked within the last interval; otherwise it queries at once.
        boolean waitIntervalBeforeQuery = feedCache == null || feedCache.count() <= 0
                || (System.currentTimeMillis() - feedCache.getLastTimeChecked()) < UPDATE_INTERVAL_MS;
        // Loop is false, so this thread makes a single query.
        mFeedUpdateThread = new FeedUpdateThread(waitIntervalBeforeQuery, false);
        mFeedUpdateThread.start();

        FeedUtil.trackFeedView();

    }

    @Override
    public void onPause() {
        // Interrupting wakes the thread from its sleep and ends it through the
        // InterruptedException handler.
        mFeedUpdateThread.interrupt();
        cancelAsyncTaskFeedUpdate();
        super.onPause();
    }

    @Override
    public void onEventMainThread(final FeedEvent evt) {

        // CHECKED_IN removes the checked-in item from the adapter and the cache, then puts the
        // current user into the latest check-ins card. SESSION_UPDATED removes the My Schedule
        // item when the schedule is empty but not null, then rebinds the session cards.
        switch (evt.getEventType()) {
            case JOIN_THE_FUN:
                if (!PhotoAlbumUtil.getGuideAlbumIds(getContext()).isEmpty()) {
                    mPhotoUploader.uploadPhoto(this, true);
                }
                break;
            case CHECKED_IN:
                adapter.removeItem(evt.getFeedItem());
                if (feedCache != null) {
                    feedCache.delete(evt.getFeedItem());
                }
                addCurrentUserToLatestCheckinCardAndRefresh();
                break;
            case SESSION_UPDATED:
                if (adapter != null) {
                    if (FeedUtil.getMyScheduleSessionIds() != null && FeedUtil.getMyScheduleSessionIds().isEmpty()) {
                        adapter.removeMyScheduleItem();
                    }

                    refreshSessionCards();
                }
                break;
            case CHECK_IN_ERROR:
                // Rebinds the session card found by the event item's view type.
                adapter.notifyItemChanged(adapter.findSessionCardIndex(evt.getFeedItem().getCardViewType()));
                break;
            default:
                // Unhandled types fall back to the parent's handling.
                super.onEventMainThread(evt);
                break;
        }
    }

    public void onEventMainThread(final PhotoEvent evt) {

        switch (evt.getEventType()) {
            case UPLOAD_FAILURE:
                // No call to handleLocalChange(); this is an intermediate upload state, and
                // no feed changes have occurred yet (that is, a photo hasn't been posted).
                ToastUtil.showToastBottom(getContext(), R.string.UPLOAD_PHOTO_ERROR);
                break;
            case DELETED:
                // A Post is removed from the adapter and cache only when its photo id and album id
                // both equal the event's; each removal also refreshes the last-checked time.
                if (adapter != null) {
                    List<FeedAdapterItem> allItems = adapter.getAllItems();
                    if (allItems != null && !allItems.isEmpty()) {
                        for (FeedAdapterItem item : allItems) {
                            if (item != null && item.getObject() != null && ((FeedCard) item.getObject()).getCardType() != null
                                    && item.getObject() instanceof Post
                                    && ((Post) item.getObject()).getPhoto() != null
                                    && ((Post) item.getObject()).getPhoto().getId() == evt.getPhotoId()
                                    && ((Post) item.getObject()).getPhoto().getAlbumId() == evt.getAlbumId()) {
                                adapter.removeItem((FeedCard)item.getObject());
                                if (feedCache != null) {
                                    feedCache.delete(item.getObject());
                                }
                                handleLocalChange();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(final ConnectionChangedEvent evt) {
        // Rebinds, at its current index, every non-null item whose view type is 4 or 5.
        List<FeedAdapterItem> items = adapter.getAllItems();
        for (int i = 0; i < items.size(); i++) {
            FeedAdapterItem feedItem = items.get(i);
            if (feedItem != null && feedItem.getObject() != null && (feedItem.getViewType() == 4
                    || feedItem.getViewType() == 5)) {
                adapter.changeItem(feedItem, i);
            }
        }
    }

    public void getFeedItems() {
        final String currentProductId = GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "";
        // Asynchronous; the result arrives in getFeedCallback.
        api.getFeed(currentProductId).enqueue(getFeedCallback);
    }

    /**
     * Handle result from the photo uploader
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only successful photo-upload results reach the uploader; all other request codes are
        // left to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The photo uploader's request code is passed to it. The superclass still receives
                // every result afterwards.
                case PhotoUploader.PHOTO_UPLOAD_REQUEST_CODE:
                    if (mPhotoUploader != null) {
                        mPhotoUploader.handleActivityResult(requestCode, resultCode, intent, this);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initializeRestClient() {
        api = RetrofitProvider.newBuilderApi(FeedApi.class);
    }

    @Override
    protected void getInitialItems() {
        // A non-empty cache is shown without a request; otherwise the feed is fetched from the
        // network.
        if (feedCache != null && feedCache.count() > 0) {
            loadCardsFromCache();
        } else {
            getFeedItems();
        }
    }

    /**
     * Detects changes by total count only. For example, 5 cards with 2 comments (7) against 5
     * cards with 3 comments (8) gives true, while equal totals with different content give false.
     * A null response, null cards or null adapter gives false.
     */
    protected boolean feedChangesFound(final GetFeedResponse getFeedResponse) {
        if (getFeedResponse != null && getFeedResponse.getCards() != null && adapter != null) {
            int currentFeedCardCount = countCardsAndComments(adapter.getAllObjects());
            int newFeedCardCount = countCardsAndComments(getFeedResponse.getCards());
            return currentFeedCardCount != newFeedCardCount;
        }
        return false;
    }

    /**
     * CheckIn cards are not counted, and the card of view type 11 is skipped while the schedule is
     * empty. Every Posting adds its comment count, so a Post with 2 comments plus a CheckIn counts
     * as 3.
     */
    protected int countCardsAndComments(final List<? super FeedCard> cards) {
        int cardCount = 0;
        for (Object cardObj : cards) {
            if (cardObj != null) {
                if (cardObj instanceof CheckIn) {
                    continue;
                }
                // My Schedule card is not counted when the schedule is empty
                if (FeedUtil.getMyScheduleSessionIds().isEmpty() && ((FeedCard) cardObj).getCardViewType() == 11) {
                    continue;
                }
                cardCount++;
                if (Posting.class.isAssignableFrom(cardObj.getClass())) {
                    Posting card = (Posting) cardObj;
                    if (card.getComments() != null) {
                        cardCount += card.getComments().size();
                    }
                }
            }
        }
        return cardCount;
    }

    /**
     * Returns false when either list is null or the sizes differ. Each old card is compared
     * against the new card at the same position, and a single pair with differing hashes makes the
     * result false. Null-to-null pairs and pairs whose hashes are both null count as equal.
     */
    protected boolean cardHashesMatch(final List<? super FeedCard> oldCards, final List<? super FeedCard> newCards) {
        boolean match = false;

        if (oldCards != null && newCards != null && oldCards.size() == newCards.size()) {
            match = true;
            for (int i = 0; i < oldCards.size(); i++) {
                Object oldCardObj = oldCards.get(i);
                FeedCard oldCard = oldCardObj != null ? (FeedCard) oldCardObj : null;
                Object newCardObj = newCards.get(i);
                FeedCard newCard = newCardObj != null ? (FeedCard) newCardObj : null;
                // Example: hashes [a, b] against [a, c] stop at index 1 with false, while [a,
                // null] against [a, null] stays true.
                if (!(oldCard == null && newCard == null) && !(oldCard != null && newCard != null
                        && (oldCard.getCardHash() == null && newCard.getCardHash() == null
                        || oldCard.getCardHash() != null && newCard.getCardHash() != null
                        && oldCard.getCardHash().equals(newCard.getCardHash())))) {
                    match = false;
                    break;
                }
            }
        }

        return match;
    }

    protected void translateUpdatePillRelativeToBanner() {
        View feedBanner = recyclerView.findViewById(R.id.feedBanner);
        if (feedBanner != null && feedBanner.getVisibility() == View.VISIBLE) {
            // Moves the pill to the banner's bottom edge; a banner at y 40 with height 120 gives a
            // translation of 160. A missing or hidden banner resets it to 0.
            mUpdatePill.setTranslationY(feedBanner.getY() + (feedBanner.getHeight()));
        } else {
            mUpdatePill.setTranslationY(0);
        }
    }

    protected void refreshSessionCards() {
        // Interested in My Schedule refresh now - don't use the payload
        FeedUtil.setIsLimitedSessionUpdated(false);
        // Each non-null session card is rebound at the index found by its view type.
        List<FeedCard> sessionCards = adapter.getAllSessionCards();
        if (sessionCards != null && !sessionCards.isEmpty()) {
            for (FeedCard feedCard : sessionCards) {
                if (feedCard != null) {
                    adapter.notifyItemChanged(adapter.findSessionCardIndex(feedCard.getCardViewType()), null);
                }
            }
        }
    }

    /**
     * Puts the current user first in the first LatestCheckIn card that has an attendance list,
     * then writes the card back to the adapter and cache.
     */
    protected void addCurrentUserToLatestCheckinCardAndRefresh() {
        List<? super FeedCard> items = adapter.getAllObjects();

        for (Object object : items) {
            if (object instanceof LatestCheckIn) {
                LatestCheckIn latestCheckInCard = (LatestCheckIn) object;
                if (latestCheckInCard != null && latestCheckInCard.getAttendanceList() != null) {
                    List<Attendance> attendees = latestCheckInCard.getAttendanceList();
                    Attendance attendance = new Attendance();
                    // The new entry is stamped with the current time and marked as attending.
                    attendance.setLastUpdated(DateUtil.dateToIso8601String(new Date()));
                    attendance.setAttending(true);
                    attendance.setGuideId(Long.valueOf(GlobalsUtil.GUIDE_ID).intValue());
                    attendance.setUser(new AttendeeConnection(GlobalsUtil.CURRENT_USER));
                    attendees.add(0, attendance);
                    // Keeps at most three entries, so three existing attendees become the current
                    // user plus the first two of them.
                    if (attendees.size() > 3) {
                        attendees = attendees.subList(0, 3);
                    }
                    latestCheckInCard.setAttendanceList(attendees);
                    adapter.changeItem(latestCheckInCard);
                    if (feedCache != null) {
                        feedCache.write(latestCheckInCard);
                    }
                    // Only one card is updated, even if several are present.
                    break;
                }
            }
        }
    }

    @Override
    protected void handleLocalChange() {
        // Resetting the last-checked time makes polling and pull-to-refresh treat the feed as
        // current; pending pill cards are dropped with the pill. Neither happens without a cache.
        if (feedCache != null) {
            feedCache.updateLastTimeChecked();
            hideUpdatePill();
        }
    }

    @Override
    protected void onActivityObserverResult(final int requestCode, final int resultCode, final Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to SSOLoginActivity in getFeedCallback.
                case 11:
                    // Triggered when user logs in via SSO and returns to the main feed page
                    getFeedItems();
                    break;
            }
        }
    }

    @Override
    protected void onPullToRefresh() {
        // Refresh instead of updating the feed if it has been a while
        if (feedCache != null
                && (System.currentTimeMillis() - feedCache.getLastTimeChecked()) > UPDATE_INTERVAL_MS) {
            getFeedItems();
            FeedUtil.trackRefresh(true);
        } else {
            FeedUtil.trackRefresh(false);
            onFinishedSettingAllItems();
        }

        // The pill is hidden either way, because the refresh replaces or discards the update it
        // offered.
        hideUpdatePill();
    }

    @Override
    protected FeedCache getFeedCacheForInitialLoad() {
        return feedCache;
    }

    private void hideUpdatePill() {
        if (mUpdatePill.getVisibility() == View.VISIBLE) {
            mUpdatePill.setVisibility(View.GONE);
            // Pending cards are cleared only when the pill was visible.
            if (mAvailableFeedUpdateCards != null && !mAvailableFeedUpdateCards.isEmpty()) {
                mAvailableFeedUpdateCards.clear();
            }
        }
    }

    protected void restartFeedUpdateThread() {
        // Restarts only a thread that is still running; the replacement waits one interval before
        // its query.
        if (mFeedUpdateThread != null && mFeedUpdateThread.isAlive()) {
            mFeedUpdateThread.interrupt();
            mFeedUpdateThread = new FeedUpdateThread(true, false);
            mFeedUpdateThread.start();
        }
    }

    protected void cancelAsyncTaskFeedUpdate() {
        if (mAsyncTaskFeedUpdate != null) {
            // Passing true allows the running background work to be interrupted.
            mAsyncTaskFeedUpdate.cancel(true);
        }
    }

    /**
     * mWaitInitially chooses whether to sleep one UPDATE_INTERVAL_MS before the first query; mLoop
     * repeats the query every interval. Every construction here passes false for the loop, so each
     * thread queries once.
     */
    protected class FeedUpdateThread extends Thread {

        protected boolean mWaitInitially;
        protected boolean mLoop;

        public FeedUpdateThread(boolean waitInitially, boolean loop) {
            this.mWaitInitially = waitInitially;
            this.mLoop = loop;
        }

        @Override
        public void run() {
            try {
                if (mWaitInitially) {
                    sleep(FeedFragment.UPDATE_INTERVAL_MS);
                } else {
                    sleep(0);
                }
                do {
                    GetFeedResponse getFeedResponse = null;
                    try {
                        final String currentGuideId = GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "";
                        // Runs the request synchronously on this thread; on an IOException the
                        // response stays null and no pill is shown.
                        getFeedResponse = api.getFeed(currentGuideId).execute().body();
                    } catch (IOException ioException) {
                        // Network errors are ignored
                    }

                    if (getFeedResponse != null && feedChangesFound(getFeedResponse)) {
                        // Stored before the main-thread post, so the pill tap finds the cards when
                        // the pill appears.
                        mAvailableFeedUpdateCards = getFeedResponse.getCards();
                        // View changes are posted to the main looper because this thread cannot
                        // touch views.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                translateUpdatePillRelativeToBanner();
                                recyclerView.addOnScrollListener(mUpdatePillOnScrollListener);
                                mUpdatePill.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    if (mLoop) {
                        sleep(FeedFragment.UPDATE_INTERVAL_MS);
                    }

                } while (mLoop);

            } catch (InterruptedException e) {
                // An interrupt during any sleep ends the thread quietly.
                Log.d("FeedFragment", "update pill thread interrupted.");
            }
        }
    }

}
