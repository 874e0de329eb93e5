/*
 * Finds a guide event by id in the guide's own database. One DAO is reused for as long as
 * consecutive calls name the same product identifier. A corrupt-database error is printed and
 * reported, and then gives the same null result as an event that does not exist.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.CrashlyticsUtil;

public class DaoGuideEventProvider implements GuideEventProvider {
    private final Context context;
    /**
     * Both fields are cached together and change only when the product identifier changes.
     */
    private GuideEventDao guideEventDao = null;
    private String lastProductId = null;

    public DaoGuideEventProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId) {
        // For example, calls for guides A, A, B, A open four-minus-one, that is three, databases:
        // the cache holds only the most recent guide.
        if(!guideProvider.getProductIdentifier().equals(lastProductId)) {
            GuideDatabase guideDatabase = new GuideDatabase(guideProvider.getDatabasePath(), context);
            guideEventDao = guideDatabase.getSession().getGuideEventDao();
            lastProductId = guideProvider.getProductIdentifier();
        }

        GuideEvent guideEvent = null;
        try {
            // unique() returns null when no row has this id.
            guideEvent = guideEventDao.queryBuilder()
                    .where(GuideEventDao.Properties.Id.eq(eventId))
                    .unique();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(guideEventDao.getDatabase(), e, guideProvider.getGuideId(), eventId);
        }

        return guideEvent;
    }

}
