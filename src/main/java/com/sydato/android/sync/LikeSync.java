/*
 * Fetches the logged-in user's likes from the server, writes them to LikeCache and then posts
 * LikeSyncCompleted on the default EventBus. It returns silently unless a user is logged in, the
 * network is available and GlobalsUtil.CURRENT_USER is set. The request is enqueued through
 * Retrofit, so syncLikes returns before any data arrives.
 */
package com.sydato.android.sync;

import android.content.Context;

import com.sydato.android.cache.LikeCache;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.response.GetLikesResponse;
import com.sydato.android.util.DeviceUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeSync {

    public static void syncLikes(final Context context) {
        SessionState sessionState = SessionState.getInstance(context);

        if (!sessionState.isUserLoggedIn() || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (GlobalsUtil.CURRENT_USER == null) {
            return;
        }

        // Captured now, so the cache is written for the user who started the sync even if
        // CURRENT_USER changes before the response.
        final int userId = GlobalsUtil.CURRENT_USER.getId();

        LikeApi api = RetrofitProvider.newBuilderApi(LikeApi.class);

        Callback<GetLikesResponse> likesCallback = new Callback<GetLikesResponse>() {
            @Override
            public void onResponse(Call<GetLikesResponse> call,
                                   Response<GetLikesResponse> response) {

                // An unsuccessful status or an empty body writes nothing and posts no event;
                // onFailure below likewise does nothing.
                if (response.isSuccessful() && response.body() != null) {
                    GetLikesResponse likesResponse = response.body();

                    LikeCache likeCache = new LikeCache(context, userId);
                    likeCache.write(likesResponse.getLikes());
                    // A new cache is opened for each response and closed right after the write.
                    likeCache.close();

                    EventBus.getDefault().post(new LikeSyncCompleted());
                }
            }

            @Override
            public void onFailure(Call<GetLikesResponse> call, Throwable t) {
            }
        };

        api.getLikes(SessionState.getInstance(context).getData(),
                DeviceUtil.getDeviceId(context)).enqueue(likesCallback);
    }
}
