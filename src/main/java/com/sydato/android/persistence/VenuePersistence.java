/*
 * Looks up the GuideVenue row for a guide id through the guide database's greenDAO session.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.guide.GuideVenueDao;

import org.greenrobot.greendao.query.WhereCondition;

public class VenuePersistence {

    private final GuideVenueDao dao;

    public GuideVenue getVenue(long guideId) {
        WhereCondition condition = GuideVenueDao.Properties.GuideId.eq(guideId);
        // greenDAO's unique() returns null when no venue matches and throws if more than one row
        // matches.
        return dao.queryBuilder().where(condition).unique();
    }

    public VenuePersistence(DaoSession daoSession) {
        dao = daoSession.getGuideVenueDao();
    }

}
