/*
 * Keeps the in-memory list of guides in step with the guide bundles on disk and with download
 * events, and passes each change on to per-space filtered listeners. The constructor scans the
 * bundle directories and drops any guide whose database fails the corruption check or whose bundle
 * is null or invalid. It wraps the rest as GuideSetItems, refreshes their alarms and sorts them.
 * After that, EventBus callbacks swap download placeholders for finished guides, update download
 * size and progress, and remove cancelled, failed or deleted guides. The listeners map, keyed by
 * space uid, is shared by add, remove and the relation-update handler, and every space lookup goes
 * through the guide-to-space relations.
 */
package com.sydato.android.persistence.guides;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.network.GuideDownloadCanceledEvent;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuideDatabaseErrorHandler;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.Utils;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.TodoUtil;
import com.sydato.android.util.push.Push;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master list of guides; each change to it is mirrored into the filtered listener of every space
 * the guide's relation names.
 */
public class MasterGuideSet extends GuideSet {

    /**
     * One listener per space uid; registering a second listener for the same uid replaces the
     * first, because this is a HashMap put.
     */
    private final Map<String, FilteredListener> listeners = new HashMap<>();
    private final Context context;
    private final GuideToSpaceRelationWrapper guideToSpaceRelationWrapper;

    /**
     * Receives the subset of guides belonging to one space: add(GuideSetItem) is used when
     * refilling from existing items, and add(Guide) when a new guide arrives.
     */
    interface FilteredListener {
        void add(GuideSetItem guideSetItem);
        void add(Guide guide);
        void removeByProductIdentifier(String productIdentifier);
        void sortGuides();
        void clear();
    }

    /**
     * Registers with the default EventBus and posts a sticky GuideSetUpdated before the scan, so
     * subscribers see an update even if no guide is loaded.
     */
    MasterGuideSet(Context context) {
        super(context);
        this.context = context;
        guideToSpaceRelationWrapper = new GuideToSpaceRelationWrapper(context);

        EventBus.getDefault().register(this);
        new GuideSetUpdated().postSticky();

        for (File guideDirectory : GuideBundle.getGuideBundleDirectories(context)) {
            if (!guideDirectory.isDirectory()) continue;

            GuideBundle bundle = GuideBundleFactory.get(guideDirectory.getName(), context);
            // The directory name serves as the product identifier; a missing, unreadable,
            // incomplete or corrupt database leaves this guide out of the set for the rest of the
            // app run.
            if (checkDatabaseCorruption(guideDirectory.getName(), Guide.getDatabasePath(bundle))) continue;
            if (bundle == null || bundle instanceof InvalidGuideBundle) continue;
            GuideSummary summary = new GuideSummary(guideDirectory.getName(), context);
            Guide guide = new Guide(bundle, summary);
            guides.add(new GuideSetItem(guide));

            // Each guide loaded at startup gets its alarms refreshed from its own data.
            new AlarmUpdater(context, new GuideGuideProvider(guide)).update();
        }
        // Sorted once, after all directories have been added.
        sortGuides();
    }

    @SuppressWarnings("unused") //EventBus
    public void onEvent(GuideSaveStarted event) {
        // The download placeholder replaces any entry with the same product identifier, so size
        // and progress events find a GuideDownloading under that id.
        GuideDownloading guide = new GuideDownloading(event.getGuideDetails());
        remove(event.productIdentifier);
        add(guide);
    }

    @SuppressWarnings("unused") // EventBus
    public void onEvent(GuideSaveFailed event) {
        // Drops the placeholder and then removes the partly saved bundle from disk, so the next
        // startup scan does not pick it up.
        remove(event.productIdentifier, true);
        GuideBundle.deleteGuide(event.productIdentifier, context);
    }

    @SuppressWarnings("unused") //EventBus
    public void onEvent(GuideSaveComplete event) {
        // deleteFiles is false because the files under this product identifier were just saved and
        // now belong to the finished guide that replaces the placeholder.
        remove(event.guide.getProductIdentifier(), false);
        add(event.guide);
        if (context != null) {
            new AlarmUpdater(context, new GuideGuideProvider(event.guide)).update();
            TodoUtil.createTodoListIfNull(context, true);
            // The new guide's channel is listened on from now (its push is on unless turned off).
            Push.get(context).refresh();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(GuideSizeReceived event) {
        // Size and progress only apply while the entry is still a GuideDownloading placeholder;
        // events for a finished or unknown guide are ignored.
        Guide guide = get(event.productIdentifier);
        if (guide instanceof GuideDownloading) {
            ((GuideDownloading) guide).setSize(event.size);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(GuideSaveProgress event) {
        Guide guide = get(event.productIdentifier);
        if (guide instanceof GuideDownloading) {
            ((GuideDownloading) guide).setDownloaded(event.downloaded);
        }
    }

    @SuppressWarnings("unused") //EventBus
    public void onEvent(GuideUtil.GuideOpenDateUpdatedEvent event) {
        // Re-sorts the master list first, then every listener's subset, and only then posts the
        // sticky order event, so subscribers read the new order everywhere.
        sortGuides();

        for (FilteredListener listener : listeners.values()) {
            listener.sortGuides();
        }
        new GuideUtil.GuideOrderUpdatedEvent().postSticky();
    }

    @SuppressWarnings("unused")
    public void onEvent(GuideDownloadCanceledEvent event) {
        remove(event.productIdentifier);
    }

    @SuppressWarnings("unused")
    public void onEvent(GuideDeleted event) {
        remove(event.productIdentifier);
    }

    @SuppressWarnings("unused")
    public void onEvent(GuideToSpaceRelationWrapper.GuideToSpaceRelationUpdatedEvent event) {
        // Events for a space with no registered listener are ignored.
        if (listeners.containsKey(event.spaceUid)) {
            FilteredListener listener = listeners.get(event.spaceUid);
            // Rebuilds the space's subset from scratch, so guides taken out of the space disappear
            // as well as new ones appearing.
            listener.clear();

            List<GuideToSpaceRelation> relations = guideToSpaceRelationWrapper.getRelationsForSpace(event.spaceUid);
            Set<String> productIdentifiers = new HashSet<>();
            for (GuideToSpaceRelation relation : relations) {
                productIdentifiers.add(relation.getProductIdentifier());
            }

            // Walking the master list keeps the subset in master order; the set lookup keeps each
            // check constant-time, e.g. three relations give a three-entry set tested once per
            // guide.
            for (GuideSetItem guideSetItem : guides) {
                if (productIdentifiers.contains(guideSetItem.getGuide().getProductIdentifier())) {
                    listener.add(guideSetItem);
                }
            }

            new GuideSetUpdated().post();
        }
    }

    @Override
    synchronized protected void add(Guide guide) {
        super.add(guide);

        List<FilteredListener> affectedListeners = getListenersForProdId(guide.getProductIdentifier());
        for (FilteredListener listener : affectedListeners) {
            listener.add(guide);
        }

        new GuideSetUpdated().postSticky();
    }

    @Override
    synchronized protected void remove(String productIdentifier, boolean deleteFiles) {
        // Listeners are pruned before the base list changes; the set of listeners comes from the
        // relation data, not from the guide list.
        List<FilteredListener> affectedListeners = getListenersForProdId(productIdentifier);
        for (FilteredListener listener : affectedListeners) {
            listener.removeByProductIdentifier(productIdentifier);
        }
        super.remove(productIdentifier, deleteFiles);
    }

    void addFilteredListener(String spaceUid, FilteredListener filteredListener) {
        listeners.put(spaceUid, filteredListener);

        //Guides may have been added to this list before the listener was registered
        //So, go ahead and go through our list of guides to see if any should be added
        for(GuideSetItem item:guides) {
            // Guides with no relation are skipped; a relation that lacks this space uid is skipped
            // as well.
            GuideToSpaceRelation relation = guideToSpaceRelationWrapper.getRelation(item.getGuide().getProductIdentifier());
            if(relation != null) {
                if(relation.hasSpace(spaceUid)) {
                    filteredListener.add(item);
                }
            }
        }
    }

    /**
     * Returns an empty list when the guide has no relation; spaces named in the relation that have
     * no registered listener are left out.
     */
    private List<FilteredListener> getListenersForProdId(String productIdentifier) {
        List<FilteredListener> filteredListeners = new ArrayList<>();
        GuideToSpaceRelation relation = guideToSpaceRelationWrapper.getRelation(productIdentifier);
        if(relation != null) {
            for (String uid:relation.getSpaces()) {
                if(listeners.containsKey(uid)) {
                    filteredListeners.add(listeners.get(uid));
                }
            }
        }
        return filteredListeners;
    }


    /**
     * Returns true when the guide should be skipped: the file is missing, neither readable nor
     * writable, fails to open, has two or fewer tables, or fails the integrity check. A guide that
     * is still downloading always returns false before any file is touched.
     */
    private boolean checkDatabaseCorruption(String productIdentifier, String databasePath) {
        GuideDatabaseErrorHandler databaseErrorHandler = GuideDatabaseErrorHandler.newInstance();
        SQLiteDatabase database;

        //A guide may still be downloading with not all files on disk yet - that would be detected as corruption
        //So skip the check for downloading guides
        if (isGuideDownloading(productIdentifier)) {
           return false;
        } else {
            // Check if database file exists
            File databaseFile = new File(databasePath);
            if (!databaseFile.exists()) {
                Crashlytics.setString("DATABASE_EX", "Database file missing for : " + databasePath);
                Crashlytics.logException(new FileNotFoundException());
                return true;
            } else if (databaseFile.exists()) {
                // Report a permission error if the app can't access the database file
                boolean readable = databaseFile.setReadable(true);
                boolean writeable = databaseFile.setWritable(true);
                // Reports only when both checks fail after trying to grant read and write; a file
                // that is readable but not writable passes on to the open step.
                if (!(databaseFile.canRead() || databaseFile.canWrite())) {
                    Crashlytics.setString("DATABASE_EX", "Database file permission error for : " + databasePath + " read = " + databaseFile.canRead() + " " + readable + " write = " + databaseFile.canWrite() + " " + writeable);
                    Crashlytics.logException(new IllegalAccessException());
                    return true;
                }
            }

            try {

                // Opening through GuideDatabase yields a greenDAO session; the cast to
                // StandardDatabase exposes the raw SQLiteDatabase that tableCount and the error
                // handler need.
                database = ((StandardDatabase) new GuideDatabase(databasePath, context).getSession().getDatabase()).getSQLiteDatabase();
            } catch (SQLiteException e) {
                // Application can not access app db file
                Crashlytics.logException(e);
                e.printStackTrace();
                return true;
            }
        }

        // Two or fewer tables counts as an incomplete database; for example, a file holding
        // exactly two tables returns true here.
        if(Utils.tableCount(database) <= 2){
            Crashlytics.log("Database file missing tables for : " + databasePath);
            return true;
        }

        // Check if database has been corrupted
        if (databaseErrorHandler.isCorrupted(database)){
            // The report is sent with zero guide and event ids because no event is involved;
            // resolveCorruption then runs on the same handle, and the guide is still skipped.
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(database, new SQLiteDatabaseCorruptException(), 0L, 0L);
            databaseErrorHandler.resolveCorruption(database);
            return true;
        }
        return false;
    }
}
