/*
 * Network loader for the home feed: it requests the item list for a key's space uid and flattens
 * each list into a stream of single items, dropping null entries on the way.
 */
package com.sydato.android.home.feed;

import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.cache.DataLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class HomeFeedFetcher implements DataLoader<HomeKey, HomeFeedItem> {

    private HomeFeedApi api;

    public HomeFeedFetcher(HomeFeedApi api) {
        this.api = api;
    }

    @Override
    public Observable<HomeFeedItem> get(HomeKey key) {
        return this.api.getFeedRx(key.getSpaceUid())
            .flatMap(new Function<List<HomeFeedItem>, ObservableSource<HomeFeedItem>>() {
                @Override
                public ObservableSource<HomeFeedItem> apply(List<HomeFeedItem> items) throws Exception {
                    // A null body yields an empty stream rather than an error.
                    if (items == null) {
                        return Observable.empty();
                    } else {
                        Iterator<HomeFeedItem> iter = items.iterator();

                        // RxJava 2 rejects null elements, so nulls are removed in place first; [A,
                        // null, B] emits A and then B.
                        while(iter.hasNext()) {
                            if (iter.next() == null) {
                                iter.remove();
                            }
                        }

                        return Observable.fromIterable(items);
                    }
                }
            });
    }
}
