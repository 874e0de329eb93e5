/*
 * Reads guide tours and their stops, stop points, stop images, media tracks and media items from a
 * greenDAO session, with queries only. The constructor takes one DAO per entity from the session,
 * and each method builds one or two query builders over those DAOs. Some lookups catch
 * SQLiteException, log it to Crashlytics and return an empty list or null so callers get no
 * exception. The media lookups first resolve a track row, then pick the lowest-id media item for
 * that track, stop and en-route flag that is not tied to a stop point.
 */
package com.sydato.android.app.activity.tour;

import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourDao;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourMediaDao;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.guide.GuideTourMediaTrackDao;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopDao;
import com.sydato.android.guide.GuideTourStopImage;
import com.sydato.android.guide.GuideTourStopImageDao;
import com.sydato.android.guide.GuideTourStopPoint;
import com.sydato.android.guide.GuideTourStopPointDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TourPersistence {

    private final GuideTourDao guideTourDao;
    private final GuideTourStopDao guideTourStopDao;
    private final GuideTourStopPointDao guideTourStopPointDao;
    private final GuideTourMediaDao guideTourMediaDao;
    private final GuideTourMediaTrackDao guideTourMediaTrackDao;
    private final GuideTourStopImageDao guideTourStopImageDao;

    public TourPersistence(DaoSession daoSession) {
        this.guideTourDao = daoSession.getGuideTourDao();
        this.guideTourStopDao = daoSession.getGuideTourStopDao();
        this.guideTourStopPointDao = daoSession.getGuideTourStopPointDao();
        this.guideTourMediaDao = daoSession.getGuideTourMediaDao();
        this.guideTourMediaTrackDao = daoSession.getGuideTourMediaTrackDao();
        this.guideTourStopImageDao = daoSession.getGuideTourStopImageDao();
    }

    /**
     * Returns the ids of every tour whose guide id matches, in the order the query yields them; an
     * unknown guide gives an empty list.
     */
    public List<Long> getTourIds(long guideId) {
        List<GuideTour> guideTours = guideTourDao.queryBuilder()
                .where(GuideTourDao.Properties.GuideId.eq(guideId))
                .list();

        List<Long> ids = new ArrayList<>();

        for (GuideTour guideTour : guideTours) {
            ids.add(guideTour.getId());
        }

        return ids;
    }

    /**
     * unique() gives null when no tour has this id.
     */
    public GuideTour getGuideTour(long tourId) {
        return guideTourDao.queryBuilder().where(GuideTourDao.Properties.Id.eq(tourId)).unique();
    }

    public List<GuideTour> getGuideTours() {
        return guideTourDao.queryBuilder().list();
    }

    /**
     * Stops come back sorted by ascending rank. On SQLiteException the error is logged and an
     * immutable empty list is returned, so callers must not add to the result.
     */
    public List<GuideTourStop> getTourStops(long tourId) {
        List<GuideTourStop> guideStops;

        try {
            guideStops =
                    guideTourStopDao.queryBuilder()
                            .where(GuideTourStopDao.Properties.TourId.eq(tourId))
                            .orderAsc(GuideTourStopDao.Properties.Rank)
                            .list();
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
            guideStops = Collections.emptyList();
        }
        return guideStops;
    }

    /**
     * Matches rank by exact float equality, so callers must pass the stored rank value itself, for
     * example 2.0f for the stop stored with rank 2. Returns null both when no stop matches and
     * when the query fails, and the two cases cannot be told apart.
     */
    public GuideTourStop getTourStopByRank(long tourId, float rank) {
        List<GuideTourStop> tours = null;
        try {
            // The limit of 1 keeps only the first match if several stops share a rank.
            tours = guideTourStopDao
                    .queryBuilder()
                    .where(GuideTourStopDao.Properties.TourId.eq(tourId), GuideTourStopDao.Properties.Rank.eq(rank))
                    .orderAsc(GuideTourStopDao.Properties.Rank)
                    .limit(1)
                    .list();
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
        }
        if (tours == null || tours.isEmpty()) {
            return null;
        } else {
            return tours.get(0);
        }
    }

    /**
     * Returns null when the id is unknown or the query throws SQLiteException.
     */
    public GuideTourStop getTourStop(long tourStopId) {
        GuideTourStop tourStop = null;
        try {
            tourStop =
                    guideTourStopDao.queryBuilder()
                            .where(GuideTourStopDao.Properties.Id.eq(tourStopId))
                            .unique();
        } catch (SQLiteException e) {
            Crashlytics.logException(e);
        }
        return tourStop;
    }

    /**
     * Points are sorted by ascending rank within the stop.
     */
    public List<GuideTourStopPoint> getTourStopPoints(long tourStopId) {
        return guideTourStopPointDao
                .queryBuilder()
                .where(GuideTourStopPointDao.Properties.StopId.eq(tourStopId))
                .orderAsc(GuideTourStopPointDao.Properties.Rank)
                .list();
    }

    /**
     * Sorted by ascending id, so the first element is the track that getTourMediaByTour picks.
     */
    public List<GuideTourMediaTrack> getTourMediaTracks(long tourId) {
        return guideTourMediaTrackDao
                .queryBuilder()
                .where(GuideTourMediaTrackDao.Properties.TourId.eq(tourId))
                .orderAsc(GuideTourMediaTrackDao.Properties.Id)
                .list();
    }

    /**
     * Filters on the track id only.
     */
    public List<GuideTourMedia> getTourMedia(long tourId, long trackId) {
        return guideTourMediaDao.queryBuilder()
                .where(GuideTourMediaDao.Properties.TrackId.eq(trackId))
                .list();
    }

    /**
     * The track query only confirms that the track id exists; when it does, the media query
     * filters on the trackId argument as passed.
     */
    public GuideTourMedia getTourMediaByTrack(long trackId, long stopId, boolean playsEnroute) {
        List<GuideTourMediaTrack> guideTourMediaTracks =
                guideTourMediaTrackDao.queryBuilder()
                        .where(GuideTourMediaTrackDao.Properties.Id.eq(trackId))
                        .orderAsc(GuideTourMediaTrackDao.Properties.Id)
                        .limit(1)
                        .list();

        if (guideTourMediaTracks.isEmpty()) {
            return null;
        }


        GuideTourMediaTrack track = guideTourMediaTracks.get(0);

        if (track == null) {
            return null;
        }
        QueryBuilder<GuideTourMedia> media = guideTourMediaDao.queryBuilder();

        try {
            // Matches media with no stop point or a negative stop point id, so for example a row
            // with stop point id -1 counts as stop-level media, while one with 3 is excluded.
            WhereCondition hasTourStopPointId = media.or(GuideTourMediaDao.Properties.TourStopPointId.isNull(), GuideTourMediaDao.Properties.TourStopPointId.lt(0));
            List<GuideTourMedia> list = media.where(GuideTourMediaDao.Properties.TrackId.eq(trackId),
                    GuideTourMediaDao.Properties.TourStopId.eq(stopId),
                    GuideTourMediaDao.Properties.PlaysEnroute.eq(playsEnroute),
                    hasTourStopPointId)
                    .orderAsc(GuideTourMediaDao.Properties.Id)
                    .limit(1)
                    .list();

            // With several candidates, the ascending id order and limit of 1 return the lowest-id
            // row.
            return list.isEmpty() ? null : list.get(0);

        } catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the tour's lowest-id track as the tour's track; a tour with no tracks gives null before
     * any media query runs.
     */
    public GuideTourMedia getTourMediaByTour(long tourId, long stopId, boolean plays_enroute) {
        List<GuideTourMediaTrack> guideTourMediaTracks =
                guideTourMediaTrackDao.queryBuilder()
                        .where(GuideTourMediaTrackDao.Properties.TourId.eq(tourId))
                        .orderAsc(GuideTourMediaTrackDao.Properties.Id)
                        .limit(1)
                        .list();

        GuideTourMediaTrack track = guideTourMediaTracks.isEmpty() ? null : guideTourMediaTracks.get(0);

        if (track == null) return null;

        // Here the media query filters on the id of the resolved track rather than on a
        // caller-supplied id.
        long mediaTrackId = track.getId();

        QueryBuilder<GuideTourMedia> media = guideTourMediaDao.queryBuilder();

        try {
            // Applies the same stop-point filter as getTourMediaByTrack: null or negative stop
            // point ids only.
            WhereCondition hasTourStopPointId = media.or(GuideTourMediaDao.Properties.TourStopPointId.isNull(), GuideTourMediaDao.Properties.TourStopPointId.lt(0));
            List<GuideTourMedia> list = media.where(GuideTourMediaDao.Properties.TrackId.eq(mediaTrackId),
                    GuideTourMediaDao.Properties.TourStopId.eq(stopId),
                    GuideTourMediaDao.Properties.PlaysEnroute.eq(plays_enroute),
                    hasTourStopPointId)
                    .orderAsc(GuideTourMediaDao.Properties.Id)
                    .limit(1)
                    .list();
            return list.isEmpty() ? null : list.get(0);

        } catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Images are sorted by ascending rank.
     */
    public List<GuideTourStopImage> getTourStopImages(long stopId) {
        return guideTourStopImageDao
                .queryBuilder()
                .where(GuideTourStopImageDao.Properties.StopId.eq(stopId))
                .orderAsc(GuideTourStopImageDao.Properties.Rank)
                .list();
    }

    /**
     * Counts the same rows that getTourStopImages returns; the sort order does not change the
     * count.
     */
    public long getTourStopImagesCount(long stopId) {
        return guideTourStopImageDao
                .queryBuilder()
                .where(GuideTourStopImageDao.Properties.StopId.eq(stopId))
                .orderAsc(GuideTourStopImageDao.Properties.Rank)
                .count();
    }
}
