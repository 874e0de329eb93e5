/*
 * Shows an album's photos in a swipeable pager, either the whole album or a single photo, starting
 * at a chosen photo, and records an analytics event for each photo viewed. When the view is
 * created it fetches the album from the network if the local album cache was last checked more
 * than a minute ago, storing the result in the cache. Otherwise it loads from the cache on a
 * background task that also applies the current user's cached like states. Both paths end in
 * setView, which fills the adapter and moves to the selected page. Pausing cancels any pending
 * load, and resuming after a pause reloads from the cache.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.Like;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryFragment extends ModuleFragment {
    /**
     * Cache age limit of one minute, that is 60,000 ms.
     */
    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    @BindView(R.id.photo_gallery_view_pager) ViewPager viewPager;
    @BindView(R.id.loadingOverlay) View loadingOverlay;

    private Unbinder unbinder;
    PhotoApi photoApi;
    /**
     * True until the first onPause, so onResume skips a cache reload that onViewCreated has
     * already started.
     */
    private boolean firstEntry = true;

    /**
     * Pending album request, cleared once it responds so that onPause only cancels a call still in
     * flight.
     */
    Call<List<AlbumPhoto>> currentCall;
    private int albumId;
    private int photoId;
    private long guideId;
    /**
     * A value of -1 means no index was given and setView finds it from photoId; single-photo mode
     * forces it to 0.
     */
    private int selectedIndex;
    private boolean singlePhoto;
    GalleryAdapter adapter;

    private AsyncTask<Void, Void, List<AlbumPhoto>> loadFromCacheTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so onCreate does not run again on a configuration change and the fields read
        // here survive while the view is recreated.
        setRetainInstance(true);
        super.init(GlobalsUtil.GUIDE);
        Bundle args = getArguments();
        albumId = args.getInt(GalleryActivity.KEY_ALBUM_ID);
        photoId = args.getInt(GalleryActivity.KEY_PHOTO_ID);
        guideId = args.getLong(GalleryActivity.KEY_GUIDE_ID);
        singlePhoto = args.getBoolean(GalleryActivity.KEY_SINGLE_PHOTO);
        // Defaults to -1 when the arguments carry no index.
        selectedIndex = args.getInt(GalleryActivity.KEY_INDEX, -1);

        photoApi = RetrofitProvider.newApi(PhotoApi.class, Settings.getAPIHost(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        adapter = new GalleryAdapter(getActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // This line of code is so we can track the first photo gallery view
        // We need to do this because onPageSelected is not called when the first photo is
        // displayed.
        if (savedInstanceState == null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() == 0) {
                        pageChangeListener.onPageSelected(0);
                    }
                }
            });
        }

        AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
        // For example, a cache last checked 30,000 ms ago is read locally, while one checked
        // 90,000 ms ago is fetched again.
        if (needsCacheUpdate(cache)) {
            // Without a guide, an empty product identifier is sent.
            currentCall = photoApi.getAlbum(GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "", albumId);
            currentCall.enqueue(getAlbumCallback);
        }
        else {
            refreshFromCache(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!firstEntry) {
            refreshFromCache(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        firstEntry = false;
        // Cancelling stops the background read at its next isCancelled check, and onPostExecute
        // then skips setView.
        if (loadFromCacheTask != null) {
            loadFromCacheTask.cancel(true);
        }

        if (currentCall != null) {
            // A cancelled Retrofit call still reports to onFailure, which checks isCanceled so it
            // does not fall back to the cache.
            currentCall.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Suppress default action bar menu items
    }

    private boolean needsCacheUpdate(AlbumPhotoCache cache) {
        // True when more than UPDATE_INTERVAL_MS have passed since the cache's recorded check
        // time.
        return System.currentTimeMillis() - cache.getLastTimeChecked() >
                UPDATE_INTERVAL_MS;
    }

    private void refreshFromCache(final Context context) {
        loadFromCacheTask = new AsyncTask<Void, Void, List<AlbumPhoto>>() {
            @Override
            protected List<AlbumPhoto> doInBackground(Void... params) {
                List<AlbumPhoto> photos = null;
                if (!isCancelled()) {
                    AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                    // The whole album is loaded unless a single photo is shown; single mode loads
                    // just that one photo.
                    if (photoId == -1 || !singlePhoto) {
                        photos = cache.getPhotos(true);
                    }
                    else {
                        photos = new ArrayList<>();
                        photos.add(cache.getPhoto(photoId));
                    }

                    cache.close();

                    // Like states are applied only for a signed-in user and a non-empty list; each
                    // cached Like overrides that photo's liked flag, and photos with no cached
                    // like keep what the album cache stored.
                    if (!isCancelled() && photos != null && !photos.isEmpty() && GlobalsUtil.CURRENT_USER != null) {
                        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
                        if (likeCache != null) {
                            for (AlbumPhoto photo: photos) {
                                // A cancel in mid-loop closes the like cache before giving up; the
                                // null result is never shown.
                                if (isCancelled()) {
                                    likeCache.close();
                                    return null;
                                }

                                Like photoLike = likeCache.getLike(photo);
                                if (photoLike != null) {
                                    photo.setIsLiked(photoLike.getLiked());
                                }
                            }
                            likeCache.close();
                        }
                    }
                }
                return photos;
            }

            @Override
            protected void onPostExecute(List<AlbumPhoto> photos) {
                super.onPostExecute(photos);
                if (!isCancelled()) {
                    // setView ignores null, so a null result leaves the loading overlay showing.
                    setView(photos);
                }
            }
        };
        loadFromCacheTask.execute();
    }

    Callback<List<AlbumPhoto>> getAlbumCallback = new Callback<List<AlbumPhoto>>() {
        @Override
        public void onResponse(Call<List<AlbumPhoto>> call, Response<List<AlbumPhoto>> response) {
            // Cleared first so that onPause does not cancel a call that has already completed.
            currentCall = null;
            if (response.body() != null) {
                List<AlbumPhoto> albumPhotos  = response.body();
                AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                // Stored in the album cache so later loads, such as the one in onResume, can read
                // it without a request.
                cache.updateCache(albumPhotos, true);
                cache.close();

                setView(albumPhotos);
            } else {
                // without photos, nothing more to do, so close the view
                getActivity().finish();
            }

        }

        @Override
        public void onFailure(Call<List<AlbumPhoto>> call, Throwable t) {
            // A call cancelled in onPause is not followed by a cache load; any other failure shows
            // whatever the cache holds.
            if (!call.isCanceled()) {
                refreshFromCache(getActivity());
            }
        }
    };

    /**
     * Null input changes nothing. In single mode only the photo whose id equals photoId is paged,
     * at index 0, and if none matches, the adapter keeps its pages. Otherwise every photo is paged
     * and a missing index is found by id: ids 5, 9 and 12 with photoId 9 give index 1, and if no
     * id matches the index stays -1.
     */
    private void setView(List<AlbumPhoto> photos) {
        if (photos != null) {
            loadingOverlay.setVisibility(View.GONE);
            if (singlePhoto) {
                selectedIndex = 0;
                for (AlbumPhoto photo : photos) {
                    if (photo.getId() == photoId) {
                        adapter.setPhotos(Arrays.asList(photo), guideId);
                        break;
                    }
                }
            }
            else {
                adapter.setPhotos(photos, guideId);
                if (selectedIndex < 0) {
                    for (int index = 0; index < photos.size(); ++index) {

                        AlbumPhoto photo = photos.get(index);
                        if (photo != null && photoId == photo.getId()) {
                            selectedIndex= index;
                            break;
                        }
                    }
                }
                else {
                    viewPager.setCurrentItem(selectedIndex, false);
                }
            }

            viewPager.setCurrentItem(selectedIndex, false);
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            /* noop */
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Positions for which getItem throws IndexOutOfBoundsException are skipped without
                // tracking; the posted page-0 call from onViewCreated can run before any photos
                // are set.
                trackPhotoView(adapter.getItem(position).getPhoto());
            }
            catch (IndexOutOfBoundsException e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            /* noop */
        }
    };

    private void trackPhotoView(AlbumPhoto photo) {
        // Each view sends a PhotoView event carrying the photo id and guide id, attributed to the
        // guide owner id.
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("PhotoView")
                .addProperty("photo_id", Integer.valueOf(photo.getId()))
                .addProperty("guide_id", Long.valueOf(guideId))
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }
}
