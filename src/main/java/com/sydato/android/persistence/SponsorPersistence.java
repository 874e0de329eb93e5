/*
 * Reads the sponsors of one guide from the database in ascending id order. They can be stepped
 * through by id or by position, and counted.
 */
package com.sydato.android.persistence;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.guide.GuideSponsorDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SponsorPersistence {

    private final GuideSponsorDao sponsorDao;

    /** Next sponsor after the given one, wrapping around to the first sponsor. */
    public GuideSponsor next(long guideId, long sponsorId) {
        WhereCondition inGuide = GuideSponsorDao.Properties.GuideId.eq(Long.valueOf(guideId));
        WhereCondition afterSponsor;
        GuideSponsor nextSponsor = null;

        // A positive id asks for the sponsor with the smallest larger id in the same guide; with
        // ids 3, 7 and 9, id 7 gives 9.
        if(sponsorId > 0) {
            afterSponsor = GuideSponsorDao.Properties.Id.gt(sponsorId);

            nextSponsor = sponsorDao.queryBuilder()
                    .where(inGuide, afterSponsor)
                    .orderAsc(GuideSponsorDao.Properties.Id)
                    .limit(1)
                    .unique();

            if(nextSponsor != null) {
                return nextSponsor;
            }
        }

        // Reached when sponsorId is zero or negative or no sponsor follows it, so id 9 wraps to 3.
        // A guide with no sponsors gives null.
        try {
            nextSponsor = sponsorDao.queryBuilder()
                    .where(inGuide)
                    .orderAsc(GuideSponsorDao.Properties.Id)
                    .limit(1)
                    .unique();

        } catch (SQLiteDatabaseCorruptException | SQLiteDiskIOException exception) {
            // Database corruption or disk errors during this lookup are logged and the result
            // becomes null.
            Crashlytics.logException(exception);
            nextSponsor = null;
        }
        return nextSponsor;
    }

    /**
     * Loads all of the guide's sponsors ordered by id and returns the one at the position. With
     * ids 3, 7 and 9, index 2 gives 9; negative or too large indexes give null.
     */
    public GuideSponsor nextByIndex(long guideId, int index) {
        WhereCondition inGuide = GuideSponsorDao.Properties.GuideId.eq(Long.valueOf(guideId));

        if(index < 0) {
            return null;
        }

        List<GuideSponsor> guideSponsors =
                sponsorDao.queryBuilder()
                        .where(inGuide)
                        .orderAsc(GuideSponsorDao.Properties.Id)
                        .list();

        if(index >= guideSponsors.size()) {
            return null;
        }

        return guideSponsors.get(index);
    }

    public long size(long guideId) {
        WhereCondition inGuide = GuideSponsorDao.Properties.GuideId.eq(Long.valueOf(guideId));
        // Counts rows in the database rather than loading them.
        return sponsorDao.queryBuilder().where(inGuide).count();
    }

    public SponsorPersistence(DaoSession session) {
        this.sponsorDao = session.getGuideSponsorDao();
    }
}
