/*
 * Process-wide holders that create persistence objects on first use. App-level ones are Lazy
 * instances built from the application instance or the shared app DaoSession. Guide-level ones are
 * ScopedLazy instances keyed by guide id, and each of them registers in a static set when
 * constructed. clearGuideScope walks that set and clears one guide id from every registered
 * holder, so a guide's session and everything built on it can be rebuilt.
 */
package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.app.activity.tour.TourPreferences;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.render.lazy.Lazy;
import com.sydato.android.render.lazy.ScopedLazy;

import java.util.HashSet;
import java.util.Set;

public class Persistence {

    /**
     * Built on first get from the application singleton; INBOX_PERSISTENCE and
     * MENU_ITEMS_PERSISTENCE reuse it.
     */
    public static final Lazy<DaoSession> APP_SESSION = new Lazy<DaoSession>() {
        @Override
        protected DaoSession create() {
            return new GuidebookDatabase(GuidebookApplication.INSTANCE).newAppSession();
        }
    };

    public static void clearGuideScope(String productIdentifier) {
        // Resolves the product identifier to its guide id and clears that scope.
        clearGuideScope(GuideSet.get().get(productIdentifier).getGuideId());
    }

    public static void clearGuideScope(long guideId) {
        for (GuideScopedLazy lazyPersistence : GuideScopedLazy.GUIDE_SCOPED_LAZIES) {
            lazyPersistence.clear(guideId);
        }
    }

    private static abstract class GuideScopedLazy<T> extends ScopedLazy<T, Long> {
        private GuideScopedLazy() {
            // Each anonymous subclass instance adds itself here when its static field in
            // Persistence is initialized, which is what makes clearGuideScope reach it.
            GUIDE_SCOPED_LAZIES.add(this);
        }

        private static final Set<GuideScopedLazy> GUIDE_SCOPED_LAZIES = new HashSet<>();
    }

    public static final Lazy<BundleLocationPersistence> BUNDLE_LOCATION_PERSISTENCE = new
            Lazy<BundleLocationPersistence>() {
                @Override
                protected BundleLocationPersistence create() {
                    return new BundleLocationPersistence(GuidebookApplication.INSTANCE);
                }
            };

    public static final Lazy<InboxPersistence> INBOX_PERSISTENCE = new Lazy<InboxPersistence>() {
        @Override
        protected InboxPersistence create() {
            return new InboxPersistence(APP_SESSION.get());
        }
    };

    public static final Lazy<RatingPreferences> RATING_PREFERENCES = new Lazy<RatingPreferences>() {
        @Override
        protected RatingPreferences create() {
            return new RatingPreferences(GuidebookApplication.INSTANCE);
        }
    };
    public static final Lazy<TourPreferences> TOUR_PREFERENCES = new Lazy<TourPreferences>() {
        @Override
        protected TourPreferences create() {
            return new TourPreferences(GuidebookApplication.INSTANCE);
        }
    };

    /**
     * Yields null when the guide set, guide id, application instance, downloaded guide or its
     * database is missing. The && chain checks them left to right, so each later call only runs
     * once the earlier checks pass.
     */
    public static final ScopedLazy<com.sydato.android.guide.DaoSession, Long> GUIDE_SESSION =
            new GuideScopedLazy<com.sydato.android.guide.DaoSession>() {
                @Override
                protected com.sydato.android.guide.DaoSession create(Long guideId) {
                    return GuideSet.get() != null
                            && guideId != null
                            && GuidebookApplication.INSTANCE != null
                            && GuideSet.get().getDownloadedWithId(guideId.intValue()) != null
                            && GuideSet.get().getDownloadedWithId(guideId.intValue()).getDatabase
                            (GuidebookApplication.INSTANCE) != null
                            ? GuideSet.get().getDownloadedWithId(guideId.intValue()).getDatabase
                            (GuidebookApplication.INSTANCE).getSession()
                            : null;
                }
            };

    public static final ScopedLazy<GuidePersistence, Long> GUIDE_PERSISTENCE = new
            GuideScopedLazy<GuidePersistence>() {
                @Override
                protected GuidePersistence create(Long guideId) {
                    // The guide-scoped holders that take GUIDE_SESSION use the cached session for
                    // the same guide id; clearing a guide clears both levels, since all of them
                    // are registered.
                    return new GuidePersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<VenuePersistence, Long> VENUE_PERSISTENCE = new
            GuideScopedLazy<VenuePersistence>() {
                @Override
                protected VenuePersistence create(Long guideId) {
                    return new VenuePersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<GuideOptionPersistence, Long> GUIDE_OPTION_PERSISTENCE = new
            GuideScopedLazy<GuideOptionPersistence>() {
                @Override
                protected GuideOptionPersistence create(Long guideId) {
                    return new GuideOptionPersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<BundlePersistence, Long> BUNDLE_PERSISTENCE = new
            GuideScopedLazy<BundlePersistence>() {
                @Override
                protected BundlePersistence create(Long guideId) {
                    // The guide id is ignored here, so every guide scope gets an equivalent object
                    // built from the shared bundle location persistence.
                    return new BundlePersistence(BUNDLE_LOCATION_PERSISTENCE.get(), GuidebookApplication
                            .RESOURCES);
                }
            };

    public static final ScopedLazy<SponsorPersistence, Long> SPONSOR_PERSISTENCE = new
            GuideScopedLazy<SponsorPersistence>() {
                @Override
                protected SponsorPersistence create(Long guideId) {
                    return new SponsorPersistence(GUIDE_SESSION.get(guideId));
                }
            };

    public static final ScopedLazy<MenuItemsPersistence, Long> MENU_ITEMS_PERSISTENCE = new
            GuideScopedLazy<MenuItemsPersistence>() {
                @Override
                protected MenuItemsPersistence create(Long guideId) {
                    // Returns null unless the app session, the guide id and that guide's session
                    // all exist; otherwise it combines both sessions with the guide id.
                    return Persistence.APP_SESSION.get() != null
                            && guideId != null
                            && Persistence.GUIDE_SESSION.get(guideId) != null
                            ? new MenuItemsPersistence(Persistence.APP_SESSION.get(), Persistence
                            .GUIDE_SESSION.get(guideId), guideId.longValue())
                            : null;
                }
            };

    public static final ScopedLazy<TourPersistence, Long> TOUR_PERSISTENCE = new
            GuideScopedLazy<TourPersistence>() {
                @Override
                protected TourPersistence create(Long guideId) {
                    return new TourPersistence(GUIDE_SESSION.get(guideId));
                }
            };


}
