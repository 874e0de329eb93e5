/*
 * Fills a delegate-based list with the home items of one space. The constructor maps each item
 * model class to a card view class and layout, makes the adapter its own diff callback, and takes
 * the shared repository. refresh posts a sticky loading-started event and loads the items for the
 * space key. It drops passphrase and login items when their settings say so, then replaces the
 * list and appends a footer. Finally it clears the sticky event and posts a completion event; on
 * failure it skips only the list update.
 */
package com.sydato.android.home.feed;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.controller.Build;
import com.sydato.android.home.event.HomeLoadingCompleteEvent;
import com.sydato.android.home.event.HomeLoadingStartedEvent;
import com.sydato.android.home.feed.model.CategoriesItem;
import com.sydato.android.home.feed.model.FeaturedGuideItem;
import com.sydato.android.home.feed.model.FooterItem;
import com.sydato.android.home.feed.model.GuidesItem;
import com.sydato.android.home.feed.model.HappeningNowGuidesItem;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.home.feed.model.InviteOnlyGuidesItem;
import com.sydato.android.home.feed.model.LoginItem;
import com.sydato.android.home.feed.model.MyGuidesItem;
import com.sydato.android.home.feed.model.NoConnectionItem;
import com.sydato.android.home.feed.model.PassphraseItem;
import com.sydato.android.home.feed.model.PublicGuidesItem;
import com.sydato.android.home.feed.model.UpcomingGuidesItem;
import com.sydato.android.home.feed.view.CategoriesCard;
import com.sydato.android.home.feed.view.FeaturedGuideCard;
import com.sydato.android.home.feed.view.FooterItemView;
import com.sydato.android.home.feed.view.HappeningNowGuidesCard;
import com.sydato.android.home.feed.view.InviteOnlyGuidesCard;
import com.sydato.android.home.feed.view.LoginCard;
import com.sydato.android.home.feed.view.MyGuidesCard;
import com.sydato.android.home.feed.view.NoConnectionCard;
import com.sydato.android.home.feed.view.PassphraseCard;
import com.sydato.android.home.feed.view.PublicGuidesCard;
import com.sydato.android.home.feed.view.UpcomingGuidesCard;
import com.sydato.android.home.util.HomePreferencesUtil;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.bindableadapter.DelegateAdapter;
import com.sydato.bindableadapter.ItemDelegate;
import com.sydato.cache.CachedLoader;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.List;

public class HomeFeedAdapter extends DelegateAdapter<HomeFeedItem> implements BindableAdapter.DiffCallback<HomeFeedItem> {

    /**
     * Kept for the filter predicates, which read settings through it on every refresh.
     */
    private final Context context;
    /**
     * Comes from the static holder in HomeFeedManager, so every adapter works with the same loader
     * instance.
     */
    private final CachedLoader<HomeKey, HomeFeedItem> repository;
    /**
     * HomeKey compares by space uid, so keys built for the same space are equal.
     */
    private final HomeKey homeKey;

    public HomeFeedAdapter(final Context context, Space space) {
        this.context = context;
        this.homeKey = new HomeKey(space);

        // Each delegate pairs an item class with the card class and layout used to show it;
        // FooterItem is among them because refresh appends one after every successful load.
        registerDelegate(new ItemDelegate<>(MyGuidesItem.class, MyGuidesCard.class, R.layout.home_feed_my_guides));
        registerDelegate(new ItemDelegate<>(PublicGuidesItem.class, PublicGuidesCard.class, R.layout.home_feed_public_guides));
        registerDelegate(new ItemDelegate<>(NoConnectionItem.class, NoConnectionCard.class, R.layout.home_feed_no_connection));
        registerDelegate(new ItemDelegate<>(FooterItem.class, FooterItemView.class, R.layout.home_feed_footer));
        registerDelegate(new ItemDelegate<>(UpcomingGuidesItem.class, UpcomingGuidesCard.class, R.layout.home_feed_upcoming_guides));
        registerDelegate(new ItemDelegate<>(PassphraseItem.class, PassphraseCard.class, R.layout.home_feed_passphrase));
        registerDelegate(new ItemDelegate<>(InviteOnlyGuidesItem.class, InviteOnlyGuidesCard.class, R.layout.home_feed_invite_only_guides));
        registerDelegate(new ItemDelegate<>(LoginItem.class, LoginCard.class, R.layout.home_feed_login));
        registerDelegate(new ItemDelegate<>(FeaturedGuideItem.class, FeaturedGuideCard.class, R.layout.home_feed_featured_guide));
        registerDelegate(new ItemDelegate<>(CategoriesItem.class, CategoriesCard.class, R.layout.home_feed_categories));
        registerDelegate(new ItemDelegate<>(HappeningNowGuidesItem.class, HappeningNowGuidesCard.class, R.layout.home_feed_happening_now_guides));

        // Registers this adapter's two comparison methods below as the diff callback.
        setDiffDelegate(this);

        repository = HomeFeedManager.getRepository(context);
    }

    /**
     * shouldForce picks repository.load over loadPreferringCache; initialLoad is only passed along
     * inside the started event.
     */
    public void refresh(boolean initialLoad, boolean shouldForce) {
        // Posted sticky, so a host that subscribes after the load has started still sees it; it is
        // removed when the load ends, so a host that subscribes later is not left blocked.
        new HomeLoadingStartedEvent(initialLoad).postSticky();

        Observable<HomeFeedItem> result;

        if (shouldForce) {
            result = this.repository.load(homeKey);
        } else {
            result = this.repository.loadPreferringCache(homeKey);
        }

        // Filters run per item: a PassphraseItem survives only while shouldShowPassphraseCard is
        // true, and any other item passes.
        result.filter(new Predicate<HomeFeedItem>() {
                @Override
                public boolean test(HomeFeedItem homeFeedItem) throws Exception {
                    return homeFeedItem instanceof PassphraseItem ?
                            HomePreferencesUtil.shouldShowPassphraseCard(context) :
                            true;
                }
            })
            .filter(new Predicate<HomeFeedItem>() {
                // Same pattern for LoginItem, which is kept only when Build.isLoginEnabled is
                // true; with both settings off, a feed of [MyGuides, Login, Passphrase] becomes
                // [MyGuides].
                @Override
                public boolean test(HomeFeedItem homeFeedItem) throws Exception {
                    return homeFeedItem instanceof LoginItem ?
                            Build.isLoginEnabled(context) :
                            true;
                }
            })
            .toList().subscribe(new SingleObserver<List<HomeFeedItem>>() {
                // toList gathers every emitted item before this observer runs, so the adapter is
                // updated once per refresh and never with a partial feed.
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<HomeFeedItem> homeFeedItems) {
                    // The list is replaced first and the footer appended after, so the footer
                    // always ends up last; three feed items give four rows.
                    setItems(homeFeedItems);
                    addItem(new FooterItem());
                    EventBus.getDefault().removeStickyEvent(HomeLoadingStartedEvent.class);
                    new HomeLoadingCompleteEvent().post();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the current items stay as they were and no footer is added, but
                    // the same two cleanup steps run, so the loading state ends on both paths.
                    e.printStackTrace();
                    EventBus.getDefault().removeStickyEvent(HomeLoadingStartedEvent.class);
                    new HomeLoadingCompleteEvent().post();
                }
            });
    }

    /**
     * Cards of different types never match. Same-type cards match outright unless the old item is
     * a GuidesItem or CategoriesItem, which must also be equal: two LoginItems match, while two
     * GuidesItems with different content do not.
     */
    @Override
    public boolean areItemsTheSame(HomeFeedItem oldItem, HomeFeedItem newItem) {
        return oldItem.getCardType().equals(newItem.getCardType()) ?
               (!(oldItem instanceof GuidesItem || oldItem instanceof CategoriesItem) ||
               oldItem.equals(newItem)) :
               false;
    }

    /**
     * Uses the same test as areItemsTheSame, so any pair judged to be the same item is also judged
     * to have unchanged contents.
     */
    @Override
    public boolean areContentsTheSame(HomeFeedItem oldItem, HomeFeedItem newItem) {
        return oldItem.getCardType().equals(newItem.getCardType()) ?
               (!(oldItem instanceof GuidesItem || oldItem instanceof CategoriesItem) ||
               oldItem.equals(newItem)) :
               false;
    }
}
