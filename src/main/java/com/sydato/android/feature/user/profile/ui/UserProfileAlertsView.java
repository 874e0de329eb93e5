package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.feature.user.profile.misc.EventNotificationUpdate;
import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.messaging.event.LoadingFinished;
import com.sydato.android.messaging.event.LoadingStarted;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.response.GetFeedActivityListResponse;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Alerts page. It shows cached feed events and fetches from the network only when the last check
 * is older than UPDATE_INTERVAL_MS.
 */
public class UserProfileAlertsView extends FrameLayout implements AppThemeThemeable {

    protected static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    private View loadingOverlay;
    private FeedApi api;
    private ActivityFeedEventCache cache;
    private AsyncTask<Void, Void, List<ActivityFeedEvent>> asyncTaskCacheLoad;
    private RecyclerView alertsList;
    private UserProfileAlertsAdapter adapter;

    public UserProfileAlertsView(Context context) {
        super(context);
    }

    public UserProfileAlertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Callback<GetFeedActivityListResponse> callback = new Callback<GetFeedActivityListResponse>() {
        @Override
        public void onResponse(Call<GetFeedActivityListResponse> call,
                               Response<GetFeedActivityListResponse> response) {
            if (response.isSuccessful()) {
                // A missing body, a missing cache or a rejected cache update all fall back to
                // whatever the cache already holds.
                if (response.body() == null || cache == null || ! cache.updateCache(response.body())) {
                    loadFromCache();
                } else {
                    // The timestamp is only stamped on a stored response, so a failed update is
                    // retried on the next refresh even within the one-minute window.
                    cache.updateLastTimeChecked();
                    cache.setNumUnread(response.body().getNumUnread());
                    adapter.setAllItems(cache.getActivityFeedEvents());
                    // Posted so other components can update their unread indicators after the
                    // count changes.
                    EventBus.getDefault().post(new EventNotificationUpdate());
                }

                // The loadFromCache path above also hides the overlay later, in onPostExecute;
                // this call hides it immediately.
                toggleLoadingOverlay(false);
            } else {
                loadFromCache();
                Toast.makeText(UserProfileAlertsView.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<GetFeedActivityListResponse> call, Throwable t) {
            loadFromCache();
            Toast.makeText(UserProfileAlertsView.this.getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingOverlay = findViewById(R.id.loadingOverlayUserProfileAlertsView);

        adapter = new UserProfileAlertsAdapter();
        alertsList = (RecyclerView) findViewById(R.id.userProfileAlertsList);
        alertsList.setHasFixedSize(false);
        alertsList.setAdapter(adapter);
        alertsList.setLayoutManager(new LinearLayoutManager(getContext()));

        if (GlobalsUtil.CURRENT_USER != null) {
            cache = new ActivityFeedEventCache(getContext(), GlobalsUtil.CURRENT_USER.getId());
        }

        api = RetrofitProvider.newMarieApi(FeedApi.class);

        // Runs on inflate, so the first network or cache load starts before the view is attached.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is required for the onEventMainThread handlers below to receive
        // LoadingStarted and LoadingFinished.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void refresh() {
        toggleLoadingOverlay(true);

        // The network is used only when the cache exists and at least a minute has passed since
        // the last successful check; otherwise data is read from disk.
        if (cache != null && System.currentTimeMillis() - cache.getLastTimeChecked() > UPDATE_INTERVAL_MS) {
            api.getActivityList(SessionState.getInstance(getContext()).getData(),
                                GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : -1).enqueue(callback);
        } else {
            loadFromCache();
        }
    }

    public void onEventMainThread(LoadingStarted loadingStarted) {
        // The overlay only reacts to this one loading id; other loading events are ignored.
        if (loadingStarted != null && ComparisonUtil.equals(loadingStarted.getId(),
                                                            "loading_event_post_details")) {
            toggleLoadingOverlay(true);
        }
    }

    public void onEventMainThread(LoadingFinished loadingFinished) {
        if (loadingFinished != null && ComparisonUtil.equals(loadingFinished.getId(),
                                                             "loading_event_post_details")) {
            toggleLoadingOverlay(false);
        }
    }

    private void toggleLoadingOverlay(boolean shouldToggle) {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(shouldToggle ? View.VISIBLE : GONE);
        }
    }

    private void loadFromCache() {
        // Cancels any earlier load so that a stale result cannot overwrite a newer one through
        // onPostExecute.
        cancelAsyncTaskCacheLoad();

        asyncTaskCacheLoad = new AsyncTask<Void, Void, List<ActivityFeedEvent>>() {
            @Override
            protected List<ActivityFeedEvent> doInBackground(Void... params) {
                // A null result still ends up as the empty-placeholder row through setAllItems.
                return cache != null ? cache.getActivityFeedEvents() : null;
            }

            @Override
            protected void onPostExecute(List<ActivityFeedEvent> feedEvents) {
                adapter.setAllItems(feedEvents);
                toggleLoadingOverlay(false);
            }
        };
        asyncTaskCacheLoad.execute();
    }

    private void cancelAsyncTaskCacheLoad() {
        if (asyncTaskCacheLoad != null) {
            asyncTaskCacheLoad.cancel(true);
        }
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        setBackgroundColor(appTheme.get(ThemeColor.APP_BGD));
    }
}
