/*
 * Builds and holds one greenDAO session over a single Database, owning one DAO for each of the
 * guide's 25 entity types. The constructor runs three passes in a fixed order. First it takes each
 * DAO's DaoConfig from the caller's map, clones it and sets up its identity scope. Then it builds
 * each DAO from its own config and this session, and finally it registers each DAO under its
 * entity class. The configs are the shared state: each DAO is built from its config, and clear()
 * empties the identity scopes held there.
 */
package com.sydato.android.guide;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, whose generic entity operations look up the DAO registered for an
 * entity's class, so every entity type used through the session must be registered in the
 * constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, one for each DAO; each is a clone of the caller's template and carries
     * the identity scope that the matching DAO uses and that clear() resets.
     */
    private final DaoConfig guideDaoConfig;
    private final DaoConfig guideSponsorDaoConfig;
    private final DaoConfig guidePoiDaoConfig;
    private final DaoConfig guideEventDaoConfig;
    private final DaoConfig guideLocationDaoConfig;
    private final DaoConfig guideRegionDaoConfig;
    private final DaoConfig guideMapDaoConfig;
    private final DaoConfig guideMenuItemDaoConfig;
    private final DaoConfig guidePoiLocationDaoConfig;
    private final DaoConfig guideEventLocationDaoConfig;
    private final DaoConfig guidePoiCategoryDaoConfig;
    private final DaoConfig guideVenueDaoConfig;
    private final DaoConfig guideLocationMetadataDaoConfig;
    private final DaoConfig guideTrackDaoConfig;
    private final DaoConfig guideEventTrackDaoConfig;
    private final DaoConfig guideOptionDaoConfig;
    private final DaoConfig guideExternalAppDaoConfig;
    private final DaoConfig guidePoiCategoryLookupDaoConfig;
    private final DaoConfig guideScheduleTrackLookupDaoConfig;
    private final DaoConfig guideTourDaoConfig;
    private final DaoConfig guideTourStopDaoConfig;
    private final DaoConfig guideTourStopPointDaoConfig;
    private final DaoConfig guideTourMediaDaoConfig;
    private final DaoConfig guideTourMediaTrackDaoConfig;
    private final DaoConfig guideTourStopImageDaoConfig;

    /**
     * DAOs created once in the constructor and never replaced, so a getter returns the same
     * instance for the life of the session.
     */
    private final GuideDao guideDao;
    private final GuideSponsorDao guideSponsorDao;
    private final GuidePoiDao guidePoiDao;
    private final GuideEventDao guideEventDao;
    private final GuideLocationDao guideLocationDao;
    private final GuideRegionDao guideRegionDao;
    private final GuideMapDao guideMapDao;
    private final GuideMenuItemDao guideMenuItemDao;
    private final GuidePoiLocationDao guidePoiLocationDao;
    private final GuideEventLocationDao guideEventLocationDao;
    private final GuidePoiCategoryDao guidePoiCategoryDao;
    private final GuideVenueDao guideVenueDao;
    private final GuideLocationMetadataDao guideLocationMetadataDao;
    private final GuideTrackDao guideTrackDao;
    private final GuideEventTrackDao guideEventTrackDao;
    private final GuideOptionDao guideOptionDao;
    private final GuideExternalAppDao guideExternalAppDao;
    private final GuidePoiCategoryLookupDao guidePoiCategoryLookupDao;
    private final GuideScheduleTrackLookupDao guideScheduleTrackLookupDao;
    private final GuideTourDao guideTourDao;
    private final GuideTourStopDao guideTourStopDao;
    private final GuideTourStopPointDao guideTourStopPointDao;

    /**
     * These three follow the same pattern as the fields above: each needs a config field, a
     * construction line, a registerDao call, a clearIdentityScope call and a getter, and leaving
     * out any one of them leaves that entity only partly wired into the session.
     */
    private final GuideTourMediaDao guideTourMediaDao;
    private final GuideTourMediaTrackDao guideTourMediaTrackDao;
    private final GuideTourStopImageDao guideTourStopImageDao;

    /**
     * The map must hold a config for every DAO class used below; a missing key makes get return
     * null and the clone call throw a NullPointerException before the session is usable. The same
     * IdentityScopeType is applied to all 25 configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which uses it for its own session-level work
        // such as running transactions.
        super(db);

        // Cloning gives this session its own config object, so initIdentityScope acts on that
        // object rather than on the map's entry, and two sessions built from the same map keep
        // separate identity scopes.
        guideDaoConfig = daoConfigMap.get(GuideDao.class).clone();
        guideDaoConfig.initIdentityScope(type);

        guideSponsorDaoConfig = daoConfigMap.get(GuideSponsorDao.class).clone();
        guideSponsorDaoConfig.initIdentityScope(type);

        guidePoiDaoConfig = daoConfigMap.get(GuidePoiDao.class).clone();
        guidePoiDaoConfig.initIdentityScope(type);

        guideEventDaoConfig = daoConfigMap.get(GuideEventDao.class).clone();
        guideEventDaoConfig.initIdentityScope(type);

        guideLocationDaoConfig = daoConfigMap.get(GuideLocationDao.class).clone();
        guideLocationDaoConfig.initIdentityScope(type);

        guideRegionDaoConfig = daoConfigMap.get(GuideRegionDao.class).clone();
        guideRegionDaoConfig.initIdentityScope(type);

        guideMapDaoConfig = daoConfigMap.get(GuideMapDao.class).clone();
        guideMapDaoConfig.initIdentityScope(type);

        guideMenuItemDaoConfig = daoConfigMap.get(GuideMenuItemDao.class).clone();
        guideMenuItemDaoConfig.initIdentityScope(type);

        guidePoiLocationDaoConfig = daoConfigMap.get(GuidePoiLocationDao.class).clone();
        guidePoiLocationDaoConfig.initIdentityScope(type);

        guideEventLocationDaoConfig = daoConfigMap.get(GuideEventLocationDao.class).clone();
        guideEventLocationDaoConfig.initIdentityScope(type);

        guidePoiCategoryDaoConfig = daoConfigMap.get(GuidePoiCategoryDao.class).clone();
        guidePoiCategoryDaoConfig.initIdentityScope(type);

        guideVenueDaoConfig = daoConfigMap.get(GuideVenueDao.class).clone();
        guideVenueDaoConfig.initIdentityScope(type);

        guideLocationMetadataDaoConfig = daoConfigMap.get(GuideLocationMetadataDao.class).clone();
        guideLocationMetadataDaoConfig.initIdentityScope(type);

        guideTrackDaoConfig = daoConfigMap.get(GuideTrackDao.class).clone();
        guideTrackDaoConfig.initIdentityScope(type);

        guideEventTrackDaoConfig = daoConfigMap.get(GuideEventTrackDao.class).clone();
        guideEventTrackDaoConfig.initIdentityScope(type);

        guideOptionDaoConfig = daoConfigMap.get(GuideOptionDao.class).clone();
        guideOptionDaoConfig.initIdentityScope(type);

        guideExternalAppDaoConfig = daoConfigMap.get(GuideExternalAppDao.class).clone();
        guideExternalAppDaoConfig.initIdentityScope(type);

        guidePoiCategoryLookupDaoConfig = daoConfigMap.get(GuidePoiCategoryLookupDao.class).clone();
        guidePoiCategoryLookupDaoConfig.initIdentityScope(type);

        guideScheduleTrackLookupDaoConfig = daoConfigMap.get(GuideScheduleTrackLookupDao.class).clone();
        guideScheduleTrackLookupDaoConfig.initIdentityScope(type);

        guideTourDaoConfig = daoConfigMap.get(GuideTourDao.class).clone();
        guideTourDaoConfig.initIdentityScope(type);

        guideTourStopDaoConfig = daoConfigMap.get(GuideTourStopDao.class).clone();
        guideTourStopDaoConfig.initIdentityScope(type);

        guideTourStopPointDaoConfig = daoConfigMap.get(GuideTourStopPointDao.class).clone();
        guideTourStopPointDaoConfig.initIdentityScope(type);

        guideTourMediaDaoConfig = daoConfigMap.get(GuideTourMediaDao.class).clone();
        guideTourMediaDaoConfig.initIdentityScope(type);

        guideTourMediaTrackDaoConfig = daoConfigMap.get(GuideTourMediaTrackDao.class).clone();
        guideTourMediaTrackDaoConfig.initIdentityScope(type);

        // The same get, clone and initIdentityScope steps repeat for each DAO; the DAO
        // constructors below read their config, so every scope is set up before any DAO is built.
        guideTourStopImageDaoConfig = daoConfigMap.get(GuideTourStopImageDao.class).clone();
        guideTourStopImageDaoConfig.initIdentityScope(type);

        // Each DAO is built from its already prepared config and from this session; on the entity
        // side, GuideEvent.__setDaoSession asks this session for its DAO to complete the link.
        guideDao = new GuideDao(guideDaoConfig, this);
        guideSponsorDao = new GuideSponsorDao(guideSponsorDaoConfig, this);
        guidePoiDao = new GuidePoiDao(guidePoiDaoConfig, this);
        guideEventDao = new GuideEventDao(guideEventDaoConfig, this);
        guideLocationDao = new GuideLocationDao(guideLocationDaoConfig, this);
        guideRegionDao = new GuideRegionDao(guideRegionDaoConfig, this);
        guideMapDao = new GuideMapDao(guideMapDaoConfig, this);
        guideMenuItemDao = new GuideMenuItemDao(guideMenuItemDaoConfig, this);
        guidePoiLocationDao = new GuidePoiLocationDao(guidePoiLocationDaoConfig, this);
        guideEventLocationDao = new GuideEventLocationDao(guideEventLocationDaoConfig, this);
        guidePoiCategoryDao = new GuidePoiCategoryDao(guidePoiCategoryDaoConfig, this);
        guideVenueDao = new GuideVenueDao(guideVenueDaoConfig, this);
        guideLocationMetadataDao = new GuideLocationMetadataDao(guideLocationMetadataDaoConfig, this);
        guideTrackDao = new GuideTrackDao(guideTrackDaoConfig, this);
        guideEventTrackDao = new GuideEventTrackDao(guideEventTrackDaoConfig, this);
        guideOptionDao = new GuideOptionDao(guideOptionDaoConfig, this);
        guideExternalAppDao = new GuideExternalAppDao(guideExternalAppDaoConfig, this);
        guidePoiCategoryLookupDao = new GuidePoiCategoryLookupDao(guidePoiCategoryLookupDaoConfig, this);
        guideScheduleTrackLookupDao = new GuideScheduleTrackLookupDao(guideScheduleTrackLookupDaoConfig, this);
        // Tour DAOs are built with the same pattern; each constructor receives only its own config
        // and this session.
        guideTourDao = new GuideTourDao(guideTourDaoConfig, this);
        guideTourStopDao = new GuideTourStopDao(guideTourStopDaoConfig, this);
        guideTourStopPointDao = new GuideTourStopPointDao(guideTourStopPointDaoConfig, this);

        guideTourMediaDao = new GuideTourMediaDao(guideTourMediaDaoConfig, this);
        guideTourMediaTrackDao = new GuideTourMediaTrackDao(guideTourMediaTrackDaoConfig, this);
        guideTourStopImageDao = new GuideTourStopImageDao(guideTourStopImageDaoConfig, this);
        // Maps each entity class to its DAO in the base session; without an entry, the base
        // session's class-based calls such as insert or load would find no DAO for that entity.
        registerDao(Guide.class, guideDao);
        registerDao(GuideSponsor.class, guideSponsorDao);
        registerDao(GuidePoi.class, guidePoiDao);
        registerDao(GuideEvent.class, guideEventDao);
        registerDao(GuideLocation.class, guideLocationDao);
        registerDao(GuideRegion.class, guideRegionDao);
        registerDao(GuideMap.class, guideMapDao);
        registerDao(GuideMenuItem.class, guideMenuItemDao);
        registerDao(GuidePoiLocation.class, guidePoiLocationDao);
        registerDao(GuideEventLocation.class, guideEventLocationDao);
        registerDao(GuidePoiCategory.class, guidePoiCategoryDao);
        registerDao(GuideVenue.class, guideVenueDao);
        registerDao(GuideLocationMetadata.class, guideLocationMetadataDao);
        registerDao(GuideTrack.class, guideTrackDao);
        registerDao(GuideEventTrack.class, guideEventTrackDao);
        registerDao(GuideOption.class, guideOptionDao);
        registerDao(GuideExternalApp.class, guideExternalAppDao);
        registerDao(GuidePoiCategoryLookup.class, guidePoiCategoryLookupDao);
        registerDao(GuideScheduleTrackLookup.class, guideScheduleTrackLookupDao);
        registerDao(GuideTour.class, guideTourDao);
        registerDao(GuideTourStop.class, guideTourStopDao);
        registerDao(GuideTourStopPoint.class, guideTourStopPointDao);
        registerDao(GuideTourMedia.class, guideTourMediaDao);
        registerDao(GuideTourMediaTrack.class, guideTourMediaTrackDao);
        registerDao(GuideTourStopImage.class, guideTourStopImageDao);
    }
    
    /**
     * Empties the identity scope of every config, so entity objects cached by earlier loads are no
     * longer handed back and later queries build fresh objects from the database. Objects callers
     * already hold are not changed, so they may then differ from the objects a new load returns.
     */
    public void clear() {
        guideDaoConfig.clearIdentityScope();
        guideSponsorDaoConfig.clearIdentityScope();
        guidePoiDaoConfig.clearIdentityScope();
        guideEventDaoConfig.clearIdentityScope();
        guideLocationDaoConfig.clearIdentityScope();
        guideRegionDaoConfig.clearIdentityScope();
        guideMapDaoConfig.clearIdentityScope();
        guideMenuItemDaoConfig.clearIdentityScope();
        guidePoiLocationDaoConfig.clearIdentityScope();
        guideEventLocationDaoConfig.clearIdentityScope();
        guidePoiCategoryDaoConfig.clearIdentityScope();
        guideVenueDaoConfig.clearIdentityScope();
        guideLocationMetadataDaoConfig.clearIdentityScope();
        guideTrackDaoConfig.clearIdentityScope();
        guideEventTrackDaoConfig.clearIdentityScope();
        guideOptionDaoConfig.clearIdentityScope();
        guideExternalAppDaoConfig.clearIdentityScope();
        guidePoiCategoryLookupDaoConfig.clearIdentityScope();
        guideScheduleTrackLookupDaoConfig.clearIdentityScope();
        // Tour-related scopes are cleared too; a DAO added to the session needs its own line here
        // or its cached entities survive clear().
        guideTourDaoConfig.clearIdentityScope();
        guideTourStopDaoConfig.clearIdentityScope();
        guideTourStopPointDaoConfig.clearIdentityScope();
        guideTourMediaDaoConfig.clearIdentityScope();
        guideTourMediaTrackDaoConfig.clearIdentityScope();
        guideTourStopImageDaoConfig.clearIdentityScope();
    }

    /**
     * Plain accessor; the DAO is final, so all calls return the one instance built in the
     * constructor, bound to this session's config and identity scope.
     */
    public GuideDao getGuideDao() {
        return guideDao;
    }

    public GuideSponsorDao getGuideSponsorDao() {
        return guideSponsorDao;
    }

    public GuidePoiDao getGuidePoiDao() {
        return guidePoiDao;
    }

    /**
     * GuideEvent.__setDaoSession calls this getter to bind an event to its DAO, so the delete,
     * update and refresh methods on an event go through this instance.
     */
    public GuideEventDao getGuideEventDao() {
        return guideEventDao;
    }

    public GuideLocationDao getGuideLocationDao() {
        return guideLocationDao;
    }

    public GuideRegionDao getGuideRegionDao() {
        return guideRegionDao;
    }

    public GuideMapDao getGuideMapDao() {
        return guideMapDao;
    }

    public GuideMenuItemDao getGuideMenuItemDao() {
        return guideMenuItemDao;
    }

    public GuidePoiLocationDao getGuidePoiLocationDao() {
        return guidePoiLocationDao;
    }

    public GuideEventLocationDao getGuideEventLocationDao() {
        return guideEventLocationDao;
    }

    public GuidePoiCategoryDao getGuidePoiCategoryDao() {
        return guidePoiCategoryDao;
    }

    public GuideVenueDao getGuideVenueDao() {
        return guideVenueDao;
    }

    public GuideLocationMetadataDao getGuideLocationMetadataDao() {
        return guideLocationMetadataDao;
    }

    public GuideTrackDao getGuideTrackDao() {
        return guideTrackDao;
    }

    public GuideEventTrackDao getGuideEventTrackDao() {
        return guideEventTrackDao;
    }

    public GuideOptionDao getGuideOptionDao() {
        return guideOptionDao;
    }

    public GuideExternalAppDao getGuideExternalAppDao() {
        return guideExternalAppDao;
    }

    public GuidePoiCategoryLookupDao getGuidePoiCategoryLookupDao() {
        return guidePoiCategoryLookupDao;
    }

    public GuideScheduleTrackLookupDao getGuideScheduleTrackLookupDao() {
        return guideScheduleTrackLookupDao;
    }

    public GuideTourDao getGuideTourDao() {
        return guideTourDao;
    }
    
    public GuideTourStopDao getGuideTourStopDao() {
        return guideTourStopDao;
    }

    public GuideTourStopPointDao getGuideTourStopPointDao() {
        return guideTourStopPointDao;
    }

    public GuideTourMediaDao getGuideTourMediaDao() {
        return guideTourMediaDao;
    }

    public GuideTourMediaTrackDao getGuideTourMediaTrackDao() {
        return guideTourMediaTrackDao;
    }

    /**
     * Last of the accessors; like the others it is valid straight after construction, since all
     * DAOs are assigned in the constructor.
     */
    public GuideTourStopImageDao getGuideTourStopImageDao() {
        return guideTourStopImageDao;
    }
}
