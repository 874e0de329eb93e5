/*
 * Fallback loader that serves a fixed home feed from a bundled asset: the JSON is parsed once in
 * the constructor, and get replays the same items for any key.
 */
package com.sydato.android.home.feed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.cache.DataLoader;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class HomeFeedNoNetworkFetcher implements DataLoader<HomeKey, HomeFeedItem> {
    private List<HomeFeedItem> items;

    public HomeFeedNoNetworkFetcher(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("home_feed_no_connection.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            items = RetrofitProvider.getGson().fromJson(reader, new TypeToken<List<HomeFeedItem>>(){}.getType());
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked exception, so the loader
            // cannot be built without it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Observable<HomeFeedItem> get(HomeKey homeKey) {
        // The key is ignored, so every space gets the same items.
        return Observable.fromIterable(items);
    }
}
