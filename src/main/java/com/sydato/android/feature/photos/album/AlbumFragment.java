/*
 * Shows one photo album as a photo grid. The album loads from the local album cache when that
 * cache holds photos and was checked under five minutes ago, and from the photo API otherwise. A
 * network result passes through a background task that fills in like state and counts, then goes
 * to the adapter and is written back to the cache. A failed or bodiless response falls back to the
 * cache read, which applies like flags from the user's like cache. Event-bus handlers, registered
 * from attach to detach, react to uploads, deletions, like syncs, user updates and photo clicks,
 * and onPause cancels both loading tasks.
 */
package com.sydato.android.feature.photos.album;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.GuideFragment;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feature.photos.upload.PhotoUploader;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.Like;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumFragment extends GuideFragment {

    public static final int PHOTO_UPLOAD_LOGIN_REQUEST_CODE = 13;

    /**
     * Cache freshness window of 300000 ms, used by refresh(false) to decide whether the cached
     * album is recent enough to reuse.
     */
    static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    /**
     * One-shot flag: when set, the next non-empty network response reports its first photo to
     * analytics, and trackPhotoUpload then clears it.
     */
    boolean trackPhotoUpload = false;

    @BindView(R.id.photos_swipe_container) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.photos_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.photo_upload_fab) FloatingActionButton fab;
    @BindView(R.id.photo_album_empty) View emptyView;

    PhotoApi photoApi;
    GridLayoutManager layoutManager;
    AlbumRecyclerViewAdapter adapter;
    AppCompatActivity activity;

    /**
     * Cleared on the first pause, so onResume rereads the cache only when the user comes back, not
     * on first display where onViewCreated already calls refresh.
     */
    private boolean firstEntry = true;

    PhotoUploader photoUploader;
    private Unbinder unbinder;

    /**
     * Both task references are kept so onPause can cancel whichever load is running.
     */
    AsyncTask<Void, Void, List<AlbumPhoto>> loadFromCacheTask;
    AsyncTask<Void, Void, List<AlbumPhoto>> setLikeInfoAndShowTask;

    /**
     * Stays -1 when the arguments carry no album.
     */
    int albumId;

    /**
     * Shared callback for every network load started by refresh; a successful body goes through
     * setLikeInfoAndShow before anything reaches the adapter.
     */
    Callback<List<AlbumPhoto>> getAlbumCallback = new Callback<List<AlbumPhoto>>() {
        @Override
        public void onResponse(Call<List<AlbumPhoto>> call, Response<List<AlbumPhoto>> response) {
            // A null body falls back to the cached album, which also stops the spinner.
            if (response == null || response.body() == null) {
                if (getContext() != null) {
                    refreshFromCache(getContext().getApplicationContext());
                }
                return;
            }

            List<AlbumPhoto> albums = response.body();

            if (albums != null) {
                // Only the first photo of the response is passed to upload tracking.
                if (!albums.isEmpty()) {
                    trackPhotoUpload(albums.get(0));
                }
                setLikeInfoAndShow(albums);
            }

        }

        @Override
        public void onFailure(Call<List<AlbumPhoto>> call, Throwable t) {
            // On a network failure the cached album is shown instead, which also ends the spinner.
            refreshFromCache(getContext().getApplicationContext());
        }
    };

    @SuppressWarnings("unused")
    public void onEventMainThread(PhotoEvent event) {

        switch (event.getEventType()) {
            case UPLOAD_SUCCESS:
                // A finished upload forces a network load, bypassing the five-minute cache window
                // so the new photo appears.
                refresh(true);
                break;
            case UPLOAD_FAILURE:
                ToastUtil.showToastBottom(getContext(), R.string.UPLOAD_PHOTO_ERROR);
                break;
            case DELETED:
                // Deletions in other albums are ignored; a matching photo is removed from the
                // cache, if it is present there, and from the adapter without a reload.
                if (event.getAlbumId() == albumId) {
                    AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                    AlbumPhoto photo = cache.getPhoto(event.getPhotoId());
                    if (photo != null) {
                        cache.delete(photo);
                    }
                    adapter.removePhotoById(event.getPhotoId());
                }
                break;
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LikeSyncCompleted event) {
        // After a like sync, refresh may just reread the cache if it is still fresh, which
        // reapplies the synced like flags.
        refresh();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        // Rereading the cache reapplies like flags for whichever user is now current.
        refreshFromCache(getContext().getApplicationContext());
    }

    public void setTrackPhotoUpload(boolean value) {
        trackPhotoUpload = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, adapter and tasks across configuration changes, so
        // onCreate runs once while the view is rebuilt.
        setRetainInstance(true);
        activity = (AppCompatActivity) getActivity();

        Album album = Album.fromBundle(getArguments());
        albumId = (album != null) ? (int) album.id : -1;

        photoUploader = new PhotoUploader(albumId);

        photoApi = RetrofitProvider.newApi(PhotoApi.class, Settings.getAPIHost(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set again on attach because a retained fragment can be attached to a new activity
        // instance.
        activity = (AppCompatActivity) getActivity();

        // Registered here and unregistered in onDetach, so events also arrive while the view is
        // destroyed; the loaders therefore check views for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can unbind, which nulls the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        setTitle();
        ActionBarUtil.setHomeButton(getContext(), activity.getSupportActionBar());

        // The upload button is made visible only when the "upload" argument is the string "true".
        if (canUpload()) {
            fab.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Starts with three columns; attachViewTreeObserver resets the count once the view's width
        // is known.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        refresh();
        attachViewTreeObserver(view);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The avatar menu is added only when login is enabled and no other menu owner has already
        // inflated it, which avoids a duplicate item.
        if (Build.isLoginEnabled(getContext()) && menu.findItem(R.id.avatarMenu) == null) {
            inflater.inflate(R.menu.avatar_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader consumes its own result codes; any other result goes to the default
        // handling.
        if (!photoUploader.handleActivityResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!firstEntry) {
            refreshFromCache(activity);
        }
    }

    @Override
    public void onPause() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a paused fragment's
        // adapter is not updated by a stale load.
        if (loadFromCacheTask != null) {
            loadFromCacheTask.cancel(true);
        }

        if (setLikeInfoAndShowTask != null) {
            setLikeInfoAndShowTask.cancel(true);
        }

        firstEntry = false;
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumPhotoClickedEvent event) {
        Intent intent = GalleryActivity.newIntent(
                event.getPhoto().getId(),
                event.getPhoto().getAlbumId(),
                GlobalsUtil.GUIDE_ID,
                false,
                activity);

        // The adapter position travels as the "index" extra so the gallery opens at the tapped
        // photo.
        intent.putExtra("index", event.getPosition());

        activity.startActivity(intent);
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new AlbumShareable(getContext(), albumId);
    }

    @OnClick(R.id.photo_upload_fab)
    @SuppressWarnings("unused")
    void uploadPhoto() {
        photoUploader.uploadPhoto(this, true);
    }

    private void setTitle() {
        // The title is shown only for a non-empty album name; a missing album is looked up with id
        // -1.
        Album album = Album.fromBundle(getArguments());

        final String albumName = PhotoAlbumUtil.getPhotoAlbumName(getContext(),
                album != null ? album.id : -1);
        if (!TextUtils.isEmpty(albumName)) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            activity.getSupportActionBar().setTitle(albumName);
        } else {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private boolean canUpload() {
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing or different
        // value hides the upload button.
        return Boolean.parseBoolean(getArguments().getString("upload"));
    }

    private void trackPhotoUpload(AlbumPhoto photo) {
        if (trackPhotoUpload && photo != null) {
            // Cleared before tracking so one upload is reported once; nothing is reported if no
            // queued "PhotoUpload" event exists.
            setTrackPhotoUpload(false);
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("PhotoUpload");
            if (trackerEvent != null) {
                AnalyticsTrackerUtil.trackEvent(trackerEvent
                        .addProperty("photo_id", photo.getId())
                        .addProperty("guide_id", GlobalsUtil.GUIDE), GlobalsUtil.GUIDE_OWNER_ID);
            }
        }
    }

    private void refresh() {
        refresh(false);
    }

    /**
     * Picks cache or network. For example, a cache of 20 photos checked 2 minutes ago is reused,
     * while one checked 6 minutes ago, an empty cache or forceRefresh shows the spinner and calls
     * the API. Without a guide the product identifier sent is empty.
     */
    private void refresh(boolean forceRefresh) {
        AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
        if (!forceRefresh && cache != null && cache.count() > 0
                && System.currentTimeMillis() - cache.getLastTimeChecked() < UPDATE_INTERVAL_MS) {
            refreshFromCache(getContext().getApplicationContext());
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }

            photoApi.getAlbum(GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "", albumId)
                    .enqueue(getAlbumCallback);
        }
    }

    /**
     * Reads the cached album off the main thread and, when a user is signed in, overlays each
     * photo's liked flag from that user's like cache.
     */
    private void refreshFromCache(final Context context) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        loadFromCacheTask = new AsyncTask<Void, Void, List<AlbumPhoto>>() {
            @Override
            protected List<AlbumPhoto> doInBackground(Void... params) {
                if (isCancelled()) {
                    return null;
                }

                AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                if (cache != null) {
                    List<AlbumPhoto> photos = cache.getPhotos(true);
                    // The album cache is closed before the like pass, so only the like cache is
                    // still open if the loop is cancelled.
                    cache.close();

                    if (isCancelled()) {
                        return photos;
                    }

                    if (photos == null || photos.isEmpty() ||
                            GlobalsUtil.CURRENT_USER == null) {
                        return photos;
                    }

                    LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
                    if (likeCache != null) {
                        for (AlbumPhoto photo : photos) {
                            if (isCancelled()) {
                                // Closes the like cache before an early return on cancellation.
                                if (likeCache != null) {
                                    likeCache.close();
                                }
                                return null;
                            }

                            Like like = likeCache.getLike(photo);
                            if (like != null) {
                                photo.setIsLiked(like.getLiked());
                            }
                        }
                        likeCache.close();
                    }

                    return photos;
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<AlbumPhoto> photos) {
                super.onPostExecute(photos);

                if (isCancelled()) {
                    return;
                }

                // A null result leaves the adapter's current items but still ends the loading
                // state.
                if (photos != null) {
                    adapter.setItems(photos);
                }

                onFinishedLoading();
            }
        };
        loadFromCacheTask.execute();
    }

    /**
     * Fills in liked flags and like counts through LikeUtil for each photo, then shows the list,
     * writes it to the album cache and ends the loading state. Nothing starts once the fragment is
     * detached.
     */
    private void setLikeInfoAndShow(List<AlbumPhoto> photos) {
        if (getContext() == null) {
            return;
        }

        final Context context = getContext().getApplicationContext();

        setLikeInfoAndShowTask = new AsyncTask<Void, Void, List<AlbumPhoto>>() {
            @Override
            protected List<AlbumPhoto> doInBackground(Void... params) {
                if (isCancelled()) {
                    return photos;
                }

                // With no signed-in user, or an empty list, the photos are shown without like
                // data.
                if (photos == null || photos.isEmpty() ||
                        GlobalsUtil.CURRENT_USER == null) {
                    return photos;
                }

                for (AlbumPhoto photo : photos) {
                    if (isCancelled()) {
                            return null;
                    }

                    if (photo != null) {
                        photo.setIsLiked(LikeUtil.isLiked(context, photo));
                        photo.setLikeCount(LikeUtil.getLikeCount(context, photo));
                    }
                }
                return photos;
            }

            @Override
            protected void onPostExecute(List<AlbumPhoto> albumPhotos) {
                super.onPostExecute(albumPhotos);
                if (!isCancelled()) {
                    adapter.setItems(albumPhotos);
                    updateCache(albumPhotos);
                    onFinishedLoading();
                }
            }
        };
        setLikeInfoAndShowTask.execute();
    }

    private void onFinishedLoading() {
        // Views are null after onDestroyView, and in that case nothing is updated.
        if (swipeRefreshLayout == null || emptyView == null || recyclerView == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        // The empty view is shown exactly when the adapter has no items, and the grid is shown
        // otherwise.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the list to the album cache on a background thread; a null list clears the cache.
     */
    private void updateCache(final List<AlbumPhoto> photos) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                if (cache != null) {
                    if (photos != null) {
                        cache.updateCache(photos, true);
                        cache.close();
                    } else {
                        cache.deleteAll();
                    }
                    cache.close();
                }
                return null;
            }
        }.execute();
    }

    private void attachViewTreeObserver(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Column count is the view width divided by the item size, truncated. For example,
                // 1080 px over 300 px gives 3 columns. The listener then removes itself, using the
                // older method name before Jelly Bean.
                layoutManager.setSpanCount(view.getWidth() / getResources().getDimensionPixelOffset(R.dimen.photo_album_item_size));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

}
