/*
 * Removes a guide from one space as a background task. Its files and stored data are deleted only
 * when that space is the last one holding the guide. onPreExecute cancels the guide's alarms, and
 * execute decides whether the files go and clears persisted state. onPostExecute then updates the
 * guide-to-space relation, announces the deletion and forgets the last version check. The
 * shouldDeleteFiles field carries execute's decision into onPostExecute, so that order of calls
 * matters.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.updater.Updater;

import java.util.List;

public class DeleteGuide extends Task {

    private final String productIdentifier;
    private final int guideId;
    private final Context context;
    private final GuideToSpaceRelationWrapper daoWrapper;
    private final String spaceUid;
    /**
     * Stays true when no relation is stored, so a guide with no space record is fully deleted.
     */
    private boolean shouldDeleteFiles = true;

    public DeleteGuide(String productIdentifier, int guideId, String spaceUid, Context context) {
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        this.context = context.getApplicationContext();
        this.spaceUid = spaceUid;
        this.daoWrapper = new GuideToSpaceRelationWrapper(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlarmUpdater alarmUpdater = new AlarmUpdater(context, guideId);
        alarmUpdater.cancelAll();
    }

    @Override
    protected Void execute() throws Cancelled {
        boolean isDownloading = GuideSet.get().isGuideDownloading(productIdentifier);

        GuideToSpaceRelation relation = daoWrapper.getRelation(productIdentifier);
        if (relation != null) {
            // False whenever another space still uses the guide, and also when this space is not
            // among its spaces.
            shouldDeleteFiles = relation.hasSpace(spaceUid) && relation.getSpaces().size() == 1;
        }

        if (shouldDeleteFiles) {
            // Only clear the guide's data if the guide isn't downloading.
            if (!isDownloading) {
                MenuItemsPersistence menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(Long.valueOf(guideId));
                if (menuItemsPersistence != null) {
                    menuItemsPersistence.resetMenuItemState();
                }

                resetTourPreferences();

                // Clears the database at guide.db under the bundle root before the bundle itself
                // is deleted below.
                String dbPath = GuideBundle.getGuideBundleRootPath(productIdentifier, context) + "guide.db";
                GuideDatabase.clear(dbPath);

                Persistence.clearGuideScope(productIdentifier);
            }
            // The bundle is deleted even while a download runs; only the data reset above is
            // skipped in that case.
            GuideBundle.deleteGuide(productIdentifier, context);
        }

        return null;
    }

    @Override
    protected void onPostExecute() {
        // The relation is read again because execute does not keep it.
        GuideToSpaceRelation relation = daoWrapper.getRelation(productIdentifier);
        if ( relation != null ) {
            relation.removeSpace(spaceUid);
            daoWrapper.update(relation);
        }

        // Listeners hear of the deletion, and the relation row is removed, only when the files
        // were deleted. Otherwise the guide stays with its other spaces.
        if (shouldDeleteFiles) {
            GuideDeleted.post(productIdentifier);
            daoWrapper.removeGuide(productIdentifier);
        }

        // Runs whatever execute decided, clearing the stored version-check time for this guide id.
        Updater.removeLastTimeVersionChecked(context, guideId);
    }

    private void resetTourPreferences() {
        TourPersistence tourPersistence = Persistence.TOUR_PERSISTENCE.get(Long.valueOf(guideId));

        if (tourPersistence != null) {
            List<Long> tourIds = tourPersistence.getTourIds(guideId);

            // An empty tour list skips the reset call.
            if (!tourIds.isEmpty()) {
                Persistence.TOUR_PREFERENCES.get().reset(productIdentifier, tourIds);
            }
        }
    }
}
