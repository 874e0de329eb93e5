/*
 * Holds one process-wide cached loader for home feed items, built lazily on the first
 * getRepository call. It pairs the network fetcher with an asset-backed fallback, keeps results in
 * memory under a never-expiring policy, and reports loader errors to Crashlytics along with the
 * login state.
 */
package com.sydato.android.home.feed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.cache.CachePolicy;
import com.sydato.cache.CachedLoader;
import com.sydato.cache.MemoryCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeFeedManager {

    /**
     * Static, so every adapter shares it; the context given on the first call stays with the
     * fallback fetcher and the error listener, and later contexts are ignored.
     */
    private static CachedLoader<HomeKey, HomeFeedItem> repository;

    private final String APP_UID;
    private final HomeFeedApi api;
    private final Context context;

    /**
     * Instance fields are set here, but the static getRepository reads none of them.
     */
    public HomeFeedManager(Context context) {
        this.context = context;
        this.APP_UID = context.getResources().getString(R.string.app_uid);
        this.api = RetrofitProvider.newBuilderApi(HomeFeedApi.class);
    }

    public static CachedLoader<HomeKey, HomeFeedItem> getRepository(Context context) {
        if (repository == null) {

            repository = new CachedLoader.Builder<HomeKey, HomeFeedItem>()
                .setLoader(new HomeFeedFetcher(RetrofitProvider.newBuilderApi(HomeFeedApi.class)))
                .setFallbackLoader(new HomeFeedNoNetworkFetcher(context))
                .setCache(new MemoryCache())
                .setPolicy(new CachePolicy.NeverExpiringPolicy())
                .setObserveScheduler(AndroidSchedulers.mainThread())
                .setSubscribeScheduler(Schedulers.io())
                .setCacheScheduler(Schedulers.io())
                .setErrorListener(throwable -> {
                    // Set up custom Crashlytics logging
                    Crashlytics.setBool("USER_LOGGED_IN", GlobalsUtil.CURRENT_USER != null);
                    // Both keys are set before logException so the logged report records whether a
                    // user and a session token existed.
                    Crashlytics.setBool("USER_HAS_TOKEN", SessionState.getInstance(context).hasData());
                    // Log the exception
                    Crashlytics.logException(throwable);
                })
                .build();

        }

        return repository;
    }
}
