/*
 * Loads data for a key through a DataLoader and wraps the result with optional error reporting,
 * fallback loading, scheduler switching and caching. load builds a new pipeline from the loader
 * each time and, when a cache is set, stores that pipeline in it. loadPreferringCache reads from
 * the cache instead when a policy exists, the cache holds the key and the policy says the cache
 * has not expired. Every part except the loader is optional and set through the Builder, and each
 * one left null is skipped.
 */
package com.sydato.cache;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

public class CachedLoader<KEY, DATA> {

    private DataLoader<KEY, DATA> loader;
    private DataLoader<KEY, DATA> fallbackLoader;
    private BaseCache<KEY, DATA> cache;
    /**
     * A null policy makes loadPreferringCache always load.
     */
    private CachePolicy policy;
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;
    private Scheduler cacheScheduler;
    private ErrorListener errorListener;

    private CachedLoader(
            DataLoader<KEY, DATA> loader,
            DataLoader<KEY, DATA> fallbackLoader,
            BaseCache<KEY, DATA> cache,
            CachePolicy policy,
            Scheduler subscribeScheduler,
            Scheduler observeScheduler,
            Scheduler cacheScheduler,
            ErrorListener errorListener) {
        this.loader = loader;
        this.fallbackLoader = fallbackLoader;
        this.cache = cache;
        this.policy = policy;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.cacheScheduler = cacheScheduler;
        this.errorListener = errorListener;
    }

    /**
     * share() lets subscribers active at the same time, such as the cache's and the caller's, use
     * one upstream call; one arriving after the shared run has ended starts a new run. doOnError
     * sits before the fallback, so errors are printed and reported even when the fallback then
     * supplies data.
     */
    public Observable<DATA> load(final KEY key) {
        Observable<DATA> loadedData = loader.get(key)
                .share()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (errorListener != null) {
                            errorListener.onError(throwable);
                        }
                    }
                });
        if (fallbackLoader != null) {
            // fallbackLoader.get(key) is called now, on every load, but its Observable is
            // subscribed only after an error.
            loadedData = loadedData.onErrorResumeNext(fallbackLoader.get(key));
        }

        if (subscribeScheduler != null) {
            // Applied before the cache step, so the cache's copy and the caller's copy both
            // subscribe on this scheduler.
            loadedData = loadedData.subscribeOn(subscribeScheduler);
        }

        if (cache != null) {
            // The cache observes on the cache scheduler, if one is set...
            if (cacheScheduler != null) {
                // The cache gets the pipeline before observeScheduler is added, so cache
                // consumption is never moved onto the caller's observing scheduler.
                cache.put(key, loadedData.observeOn(cacheScheduler));
            } else {
                cache.put(key, loadedData);
            }
        }

        // Then, we observe results on the designated scheduler...
        if (observeScheduler != null) {
            // Added last, so only the caller's copy observes here.
            loadedData = loadedData.observeOn(observeScheduler);
        }
        return loadedData;
    }

    /**
     * policy.isExpired(cache) already treats a null cache as expired, so checking it before cache
     * == null cannot throw. Expiry uses the cache's single timestamp, which a put for any key
     * refreshes. The cached path skips the error listener and stores nothing.
     */
    public Observable<DATA> loadPreferringCache(KEY key) {
        // First, we grab the data. As long as we have an existing, non-expired cache, we can read from it...
        Observable<DATA> loadedData;
        if (policy == null || policy.isExpired(cache) || cache == null || !cache.contains(key)) {
            loadedData = load(key);
        } else {
            loadedData = cache.get(key);
            if (fallbackLoader != null) {
                loadedData = loadedData.onErrorResumeNext(fallbackLoader.get(key));
            }

            // Apply the subscribe scheduler, if any:
            if (subscribeScheduler != null) {
                loadedData = loadedData.subscribeOn(subscribeScheduler);
            }

            // Finally, we'll apply the designated scheduler on the observing side.
            if (observeScheduler != null) {
                loadedData = loadedData.observeOn(observeScheduler);
            }
        }
        return loadedData;
    }

    /**
     * Nothing is validated: build with no loader makes load throw at loader.get.
     */
    public static class Builder<KEY, DATA> {
        private DataLoader<KEY, DATA> loader;
        private DataLoader<KEY, DATA> fallbackLoader;
        private BaseCache<KEY, DATA> cache;
        private Scheduler observeScheduler;
        private Scheduler subscribeScheduler;
        private Scheduler cacheScheduler;
        private CachePolicy policy;
        private ErrorListener errorListener;

        public Builder<KEY, DATA> setLoader(DataLoader<KEY, DATA> loader) {
            this.loader = loader;
            return this;
        }

        public Builder<KEY, DATA> setFallbackLoader(DataLoader<KEY, DATA> fallbackLoader) {
            this.fallbackLoader = fallbackLoader;
            return this;
        }

        public Builder<KEY, DATA> setObserveScheduler(Scheduler observeScheduler) {
            this.observeScheduler = observeScheduler;
            return this;
        }

        public Builder<KEY, DATA> setCacheScheduler(Scheduler cacheScheduler) {
            this.cacheScheduler = cacheScheduler;
            return this;
        }

        public Builder<KEY, DATA> setSubscribeScheduler(Scheduler subscribeScheduler) {
            this.subscribeScheduler = subscribeScheduler;
            return this;
        }

        public Builder<KEY, DATA> setCache(BaseCache<KEY, DATA> cache) {
            this.cache = cache;
            return this;
        }

        public Builder<KEY, DATA> setPolicy(CachePolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder<KEY, DATA> setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public CachedLoader<KEY, DATA> build() {
            return new CachedLoader<KEY, DATA>(loader, fallbackLoader, cache, policy, subscribeScheduler, observeScheduler, cacheScheduler, errorListener);
        }
    }
}
