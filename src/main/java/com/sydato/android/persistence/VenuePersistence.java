package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.guide.GuideVenueDao;

import org.greenrobot.greendao.d.k;

public class VenuePersistence {

    private final GuideVenueDao dao;

    /**
     * Returns the first venue whose guide id matches. The query builder calls are greenDAO's.
     */
    public GuideVenue getVenue(long guideId) {
        k condition = GuideVenueDao.Properties.GuideId.a(guideId);
        return (GuideVenue) dao.queryBuilder().a(condition).e();
    }

    public VenuePersistence(DaoSession daoSession) {
        dao = daoSession.getGuideVenueDao();
    }

}
