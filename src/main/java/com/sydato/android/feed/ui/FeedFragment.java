/*
 * Shows a feed of cards in a RecyclerView with a create-post button and pull-to-refresh, leaving
 * the initial load, REST client setup, the cache for the first load and the reactions to refresh
 * and local edits to subclasses. loadCardsFromCache reads cards on a background task, then
 * filterFeedItems filters them and hands them to the adapter, after which
 * onFinishedSettingAllItems resets the loading UI. While attached it takes created, deleted,
 * updated and copy events from the EventBus and keeps the adapter and cache in step; while resumed
 * it keeps the cache open and forwards the host activity's results.
 */
package com.sydato.android.feed.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.component.ComponentSpinner;
import com.sydato.android.feed.AsyncFeedFilterTask;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.messaging.event.LikeUpdatedEvent;
import com.sydato.android.messaging.event.OpenCreatePostEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class FeedFragment extends ModuleFragment {

    protected static final String TAG = "FeedFragment";
    /**
     * Being false, this keeps filterFeedItemsDebugMode from running in any build type.
     */
    protected static final boolean FILTER_FEED_ITEMS = false;
    protected static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1); // 1 min

    protected FloatingActionButton floatingActionButton;
    protected View loadingOverlay;

    protected View contentView;
    protected RecyclerView recyclerView;

    protected FeedItemAdapter adapter;

    protected FeedCache feedCache;
    protected AsyncTask<Void, Void, List<FeedCard>> asyncTaskFeedLoad;

    protected SwipeRefreshLayout swipeContainer;

    protected boolean hasUserPost = false;

    protected ComponentSpinner copySpinner;
    protected FeedCard copyFeedCard;
    /**
     * Runs when the user picks an entry in the copy dialog; the COPY event stores the card in
     * copyFeedCard before opening the dialog, and the card is cleared after copying.
     */
    protected AdapterView.OnItemSelectedListener copySpinnerLister = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Compared by its localized text, since the spinner holds only that one string.
            if (parent.getSelectedItem().equals(getActivity().getApplicationContext().getString(R.string.COPY))) {
                FeedUtil.copy(getActivity().getApplicationContext(), copyFeedCard);
                copyFeedCard = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so it only hears activity results while
     * the fragment is resumed; it passes each result to the subclass first, then returns the
     * default handling.
     */
    protected final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            FeedFragment.this.onActivityObserverResult(requestCode, resultCode, data);
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Request code for the login screen started from openCreatePost; an OK result comes back to
     * onActivityResult and opens post creation.
     */
    public static final int LOGIN_REQUEST_CODE = 11;

    protected RecyclerView.LayoutManager layoutManager;

    protected ObservableActivity observableActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instance is retained; views are rebuilt for each new host by onCreateView.
        setRetainInstance(true);
        // The host must implement ObservableActivity, or this cast throws ClassCastException.
        observableActivity = (ObservableActivity) getContext();
        // Runs once per fragment instance, because a retained instance is not created again with
        // each new host.
        initializeRestClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built when none exist; onDestroyView releases them for the next host.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_feed, container, false);

            recyclerView = (RecyclerView) contentView.findViewById(R.id.feed_recycler_view);
            loadingOverlay = contentView.findViewById(R.id.loading_overlay_feed);
            floatingActionButton = (FloatingActionButton) contentView.findViewById(R.id.createPostFabButton);
            swipeContainer = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeContainer);

            layoutManager = new LinearLayoutManagerWithCustomScrollers(getContext());
            recyclerView.setLayoutManager(layoutManager);

            adapter = createFeedItemAdapter();
            recyclerView.setAdapter(adapter);

            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCreatePost();
                }
            });

            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onPullToRefresh();
                }
            });

            List<String> copyAction = new ArrayList<>();
            copyAction.add(getContext().getString(R.string.COPY));
            // A dialog-mode spinner whose single entry is COPY; the COPY event opens it with
            // performClick.
            copySpinner = new ComponentSpinner(getContext(), ComponentSpinner.SpinnerMode.DIALOG, copyAction);
            copySpinner.setOnItemSelectedListener(copySpinnerLister, true);

            // Without a guide product id, feedCache stays null; every use of it in this class
            // checks for null first.
            if (GlobalsUtil.GUIDE != null && !TextUtils.isEmpty(GlobalsUtil.GUIDE.getProductIdentifier())) {
                feedCache = new FeedCache(getContext(), GlobalsUtil.GUIDE.getProductIdentifier());
            }

            // Starts the subclass load only after the adapter and views it fills exist.
            getInitialItems();

        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.feedCache != null) {
            this.feedCache.open();
        }

        this.observableActivity.activityObservable.register(activityObserver);
    }

    @Override
    public void onPause() {
        // Cancelling first keeps a cache load from delivering items after the pause; a cancelled
        // AsyncTask never runs onPostExecute.
        cancelAsyncTaskFeedLoad();

        if (this.copySpinner != null) {
            this.copySpinner.dismiss();
        }

        // Closed here and reopened in onResume, so the cache is open only while the fragment is
        // resumed.
        if (this.feedCache != null) {
            this.feedCache.close();
        }

        this.observableActivity.activityObservable.unregister(activityObserver);

        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        observableActivity = (ObservableActivity) activity;
        // Registered while attached, so the onEventMainThread methods below receive events on the
        // main thread only between onAttach and onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FeedEvent event) {
        switch (event.getEventType()) {
            case DELETED:
                // The card leaves both the list and the cache before the subclass hook runs.
                adapter.removeItem(event.getFeedItem());
                if (feedCache != null) {
                    feedCache.delete(event.getFeedItem());
                }
                handleLocalChange();
                break;
            case CREATED:
                // The new card goes into the adapter, the list then snaps to its first row, and
                // the card is written to the cache.
                adapter.addItem(event.getFeedItem(), 1, 1);
                ((LinearLayoutManagerWithCustomScrollers)recyclerView.getLayoutManager()).snapToPosition(0);
                if (feedCache != null) {
                    feedCache.write(event.getFeedItem());
                }
                handleLocalChange();
                break;
            case UPDATED_POST:
                Posting post = null;
                // The event either carries the updated posting itself, or, in the branch below,
                // only a photo whose posting is looked up in the cache.
                if (event.getFeedItem() != null && event.getFeedItem() instanceof Posting) {
                    post = (Posting) event.getFeedItem();

                    // Temporary ids of posts still uploading are below -1
                    if (event.getTempPostId() != null && event.getTempPostId() < -1) {
                        // The upload finished, so its id leaves the progress set and the cached
                        // copy stored under the old card is removed.
                        PhotoUtil.removeIdFromPhotoPostUploadProgressSet(event.getTempPostId());
                        if (feedCache != null) {
                            feedCache.delete(event.getOldFeedItem());
                        }
                    }

                } else if (feedCache != null && (event.getPhoto() != null || event.getAlbumPhoto() != null)) {
                    // Looks the posting up by the photo's id, taking the plain photo when set and
                    // the album photo otherwise; its liked flag and like count are copied from the
                    // event.
                    FeedCard feedCard = feedCache.getPosting(event.getPhoto() != null ? event.getPhoto()
                            .getId() : event.getAlbumPhoto().getId());
                    if (feedCard != null && feedCard instanceof Posting) {
                        post = (Posting) feedCard;
                        post.setLiked(event.isPhotoLiked());
                        if (post instanceof Post && ((Post)post).getPhoto() != null) {
                            ((Post)post).getPhoto()
                                    .setLikeCount(event.getPhoto() != null ? event.getPhoto().getLikeCount() : event
                                            .getAlbumPhoto().getLikeCount());
                            FeedUtil.updateFeedCache(getContext(), post);
                        }
                    }
                }

                if (post != null) {

                    // A post still under a temporary id is found by that id, otherwise by its real
                    // id; e.g. temp id -5 searches for -5.
                    int postIndex = adapter.findPostItemIndex(event.getTempPostId() != null && event.getTempPostId() < -1
                            ? event.getTempPostId() : post.getId());

                    if (postIndex != -1) {
                        adapter.changeItem(post, post.getCardViewType(), postIndex);
                    }
                    if (event.getTempPostId() != null && event.getTempPostId() < -1) {
                        // Cleared after the row is replaced, so the event no longer carries an
                        // upload id.
                        event.setTempPostId(-1);
                    }
                }
                handleLocalChange();
                break;
            case COPY:
                if (event.getFeedItem() != null) {
                    copyFeedCard = event.getFeedItem();
                    // Opens the copy dialog; the card is copied in copySpinnerLister once COPY is
                    // picked.
                    copySpinner.performClick();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Each of these three events rebinds every row rather than a single card.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LikeSyncCompleted event) {
        this.adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LikeUpdatedEvent event) {
        this.adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenCreatePostEvent event) {
        openCreatePost();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful login, requested from openCreatePost, leads on to post creation; other
        // results are ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    startCreatePostActivity();
                    break;
                default:
                    break;
            }
        }
    }

    protected FeedItemAdapter createFeedItemAdapter() {
        // Hook for subclasses to supply another adapter; called each time the views are built.
        return new FeedItemAdapter(getContext(), getGuide());
    }

    protected abstract void getInitialItems();

    protected abstract void handleLocalChange();

    protected abstract void initializeRestClient();

    protected abstract FeedCache getFeedCacheForInitialLoad();

    protected abstract void onActivityObserverResult(int requestCode, int resultCode, Intent data);

    protected abstract void onPullToRefresh();

    protected void filterFeedItemsDebugMode(List<? super FeedCard> feedItems) {
        Iterator<? super FeedCard> iterator = feedItems.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Keeps only Sponsor cards, removing everything else from the list in place.
            if (!(item instanceof Sponsor)) {
                iterator.remove();
            }
        }
    }

    protected void filterFeedItems(List<? super FeedCard> feedItems) {
        if (feedItems != null) {
            // Debug filtering runs only in a debug build; this build is "release".
            if (BuildConfig.BUILD_TYPE.equals("debug") && FILTER_FEED_ITEMS) {
                filterFeedItemsDebugMode(feedItems);
            }

            // With no guide id or context, nothing is set, but loading still finishes.
            if (GlobalsUtil.GUIDE_ID > 0 && getContext() != null) {
                // The filter runs as an AsyncTask; its onPostExecute runs on the main thread,
                // where the adapter is given the filtered list and the loading UI is reset.
                new AsyncFeedFilterTask(feedItems, getContext().getApplicationContext()) {
                    @Override
                    protected void onPostExecute(List<? super FeedCard> filteredItemsList) {
                        adapter.setAllItems(filteredItemsList);
                        onFinishedSettingAllItems();
                    }
                }.execute();
            } else {
                onFinishedSettingAllItems();
            }
        } else {
            // A null list is passed on to the adapter before the loading UI is reset.
            adapter.setAllItems(null);
            onFinishedSettingAllItems();
        }
    }

    /**
     * Hook for subclasses; by default it only filters, and the filter step also sets the adapter
     * items.
     */
    protected void filterAndSetFeedItems(List<? super FeedCard> feedItems) {
        filterFeedItems(feedItems);
    }

    protected void cacheFeedCards(List<? super FeedCard> cards) {

        if (cards != null && feedCache != null) {
            // Writes the new cards only after deleteAll returns true; the unchecked cast expects
            // every element to be a FeedCard.
            if (feedCache.deleteAll()) {
                feedCache.write((List<FeedCard>) cards);
            }
        }
    }

    protected void openCreatePost() {
        // Three outcomes: disabled posting shows a toast; an SSO client or logged-in user goes
        // straight to post creation; anyone else gets a dialog whose log-in button starts the
        // sign-up screen for a result under LOGIN_REQUEST_CODE.
        if (FeedUtil.isUserPostingDisabled()) {
            ToastUtil.showToastBottom(getContext(), getString(R.string.DISABLE_USER_POSTING_MESSAGE));
        } else if (AccountUtil.isSSOClient() || SessionState.getInstance(getContext())
                .isUserLoggedIn()) {
            startCreatePostActivity();
        } else {

            new AlertDialog.Builder(getContext())
                    .setMessage(getContext().getResources()
                            .getString(R.string.LOGIN_TO_CREATE_POST))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SignUpForkActivity.startForResult(FeedFragment.this,
                                    LOGIN_REQUEST_CODE, "activity_feed");
                        }
                    }).setNegativeButton(R.string.CANCEL, null).show();
        }
    }

    protected void startCreatePostActivity() {
        Intent createPost = new Intent(getContext(), CreatePostActivity.class);
        createPost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(createPost);
    }

    protected void onFinishedSettingAllItems() {
        loadingOverlay.setVisibility(View.GONE);

        // The create button is hidden only when user posting is disabled and the cache load found
        // no Post card; otherwise it is shown.
        if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        // Ends the pull-to-refresh spinner started by the swipe.
        swipeContainer.setRefreshing(false);
    }

    protected void onApiCallFailure(String message) {
        loadingOverlay.setVisibility(View.GONE);

        if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        swipeContainer.setRefreshing(false);

        Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();

        // With nothing on screen, the adapter is given null, as filterFeedItems does for a missing
        // list.
        if (adapter.getItemCount() == 0) {
            adapter.setAllItems(null);
        }
    }

    protected void loadCardsFromCache() {
        // Only one cache load runs at a time; starting a new one cancels the last.
        cancelAsyncTaskFeedLoad();

        asyncTaskFeedLoad = new AsyncTask<Void, Void, List<FeedCard>>() {
            @Override
            protected List<FeedCard> doInBackground(Void... params) {
                // Runs off the main thread; the cache comes from the subclass, and a null cache
                // yields null, which filterFeedItems passes on to the adapter.
                FeedCache feedCache = getFeedCacheForInitialLoad();
                if (feedCache != null) {
                    List<FeedCard> feedCards = feedCache.getCards();
                    for (FeedCard feedCard : feedCards) {
                        if (feedCard instanceof Post) {
                            // Set once any Post card is found and never reset to false in this
                            // class, so it stays true for later loads.
                            hasUserPost = true;
                            break;
                        }
                    }

                    return feedCards;
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<FeedCard> data) {
                // Hides the create button right away; onFinishedSettingAllItems applies the same
                // rule again once items are set.
                if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
                    floatingActionButton.setVisibility(View.GONE);
                }

                filterAndSetFeedItems(data);
            }
        };
        asyncTaskFeedLoad.execute();

    }

    protected void cancelAsyncTaskFeedLoad() {
        if (asyncTaskFeedLoad != null) {
            // cancel(true) may interrupt the background read, and onPostExecute then never runs.
            asyncTaskFeedLoad.cancel(true);
        }
    }
}
