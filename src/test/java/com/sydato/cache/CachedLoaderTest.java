/*
 * Checks that CachedLoader stores what its loader returns and serves it from the cache, and that
 * expired or missing entries go back to the loader. It also checks that a failed load is reported
 * to the error listener and answered by the fallback loader, whose items then replace the cache
 * entry. A fake server counts its calls, so each test can tell a cache hit from a load.
 */
package com.sydato.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class CachedLoaderTest {

    /** Serves "<key>-a", "<key>-b" while online, fails while offline; counts the loads. */
    private static class Server implements DataLoader<String, String> {
        boolean online = true;
        int loads = 0;

        @Override
        public Observable<String> get(String key) {
            // Counted before the online check, so failing calls count as loads too.
            loads++;
            return online ? Observable.just(key + "-a", key + "-b")
                    : Observable.<String>error(new IOException("offline"));
        }
    }

    @Test
    public void loadedItemsAreServedFromTheCacheWhenOffline() {
        Server server = new Server();
        CachedLoader<String, String> loader = new CachedLoader.Builder<String, String>()
                .setLoader(server)
                .setCache(new MemoryCache<String, String>())
                .setPolicy(new CachePolicy.NeverExpiringPolicy())
                .build();

        // The first load always reaches the server, and its two items go into the cache.
        assertEquals(Arrays.asList("home-a", "home-b"), loader.load("home").toList().blockingGet());
        server.online = false;

        // The server is offline now, so these items can only come from the cache; the count still
        // at 1 shows there was no second server call.
        assertEquals(Arrays.asList("home-a", "home-b"), loader.loadPreferringCache("home").toList().blockingGet());
        assertEquals(1, server.loads);
    }

    @Test
    public void expiredOrMissingEntriesAreLoadedAgainAndFailuresGoToTheFallbackAndListener() throws Exception {
        Server server = new Server();
        final List<Throwable> errors = new ArrayList<>();
        MemoryCache<String, String> cache = new MemoryCache<>();
        CachedLoader<String, String> loader = new CachedLoader.Builder<String, String>()
                .setLoader(server)
                .setFallbackLoader(new DataLoader<String, String>() {
                    @Override public Observable<String> get(String key) {
                        return Observable.just("stored " + key);
                    }
                })
                .setCache(cache)
                .setPolicy(new CachePolicy(TimeUnit.MILLISECONDS, 20))
                .setErrorListener(new ErrorListener() {
                    @Override public void onError(Throwable error) {
                        errors.add(error);
                    }
                })
                .build();

        loader.loadPreferringCache("home").toList().blockingGet();
        loader.loadPreferringCache("other").toList().blockingGet();
        // Neither key was cached yet, so each preferring-cache call loaded once.
        assertEquals(2, server.loads);

        // Twice the 20 ms lifetime, so "other" is expired when it is read next.
        Thread.sleep(40);
        server.online = false;
        // The expired entry is loaded again (count 3). That load fails, and the fallback's item
        // comes back in place of the stale "other-a", "other-b".
        assertEquals(Arrays.asList("stored other"), loader.loadPreferringCache("other").toList().blockingGet());
        assertEquals(3, server.loads);
        assertEquals("offline", errors.get(0).getMessage());
        // The fallback's items take the failed load's place in the cache.
        assertEquals(Arrays.asList("stored other"), cache.get("other").toList().blockingGet());
    }
}
