/*
 * Reads and writes GuideToSpaceRelation rows, which link a product identifier to a list of space
 * uids, and posts a GuideToSpaceRelationUpdatedEvent per affected space. Removing a relation
 * notifies every space it listed; updating one notifies only spaces added or dropped compared with
 * the stored version.
 */
package com.sydato.android.spaces.persistence;

import android.content.Context;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.GuideToSpaceRelationDao;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.ArrayList;
import java.util.List;


public class GuideToSpaceRelationWrapper {

    private GuideToSpaceRelationDao dao;

    public GuideToSpaceRelationWrapper(GuideToSpaceRelationDao dao) {
        this.dao = dao;
    }

    public GuideToSpaceRelationWrapper(Context context) {
        this.dao = new GuidebookDatabase(context).newAppSession().getGuideToSpaceRelationDao();
    }

    /**
     * When no row exists, returns an unsaved relation carrying just the product identifier, ready
     * to be edited and passed to update.
     */
    public GuideToSpaceRelation getOrCreateRelation(String iapId) {
        GuideToSpaceRelation relation = getRelation(iapId);

        if (null == relation) {
            relation = new GuideToSpaceRelation();
            relation.setProductIdentifier(iapId);
        }

        return relation;
    }

    public GuideToSpaceRelation getRelation(String iapId) {
        return dao.queryBuilder()
                .where(GuideToSpaceRelationDao.Properties.ProductIdentifier.eq((Object) iapId))
                .unique();
    }

    /**
     * Matches rows whose stored SpaceUids text contains spaceUid anywhere, using a SQL LIKE
     * pattern of the form %uid%.
     */
    public List<GuideToSpaceRelation> getRelationsForSpace(String spaceUid) {
        return dao.queryBuilder()
                .where(GuideToSpaceRelationDao.Properties.SpaceUids.like("%" + spaceUid + "%"))
                .list();
    }

    public void removeGuide(String iapId) {
        GuideToSpaceRelation relation = getRelation(iapId);
        if (null != relation) {
            dao.delete(relation);

            for (String s : relation.getSpaces()) {
                new GuideToSpaceRelationUpdatedEvent(s).post();
            }
        }
    }

    public void update(GuideToSpaceRelation relation) {
        // The stored list is read before insertOrReplace below overwrites the row.
        List<String> oldSpaces = getOrCreateRelation(relation.getProductIdentifier()).getSpaces();
        List<String> newSpaces = relation.getSpaces();

        dao.insertOrReplace(relation);

        // Builds the symmetric difference of old and new lists: old [a, b] and new [b, c] give [a,
        // c], so only a and c receive events.
        List<String> diff = new ArrayList<>();
        for (String s : oldSpaces) {
            if (!newSpaces.contains(s)) {
                diff.add(s);
            }
        }

        for (String s : newSpaces) {
            if (!oldSpaces.contains(s)) {
                diff.add(s);
            }
        }

        for (String s : diff) {
            new GuideToSpaceRelationUpdatedEvent(s).post();
        }
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing wrapper, as the
     * methods above supply.
     */
    public class GuideToSpaceRelationUpdatedEvent extends Event {

        public final String spaceUid;

        public GuideToSpaceRelationUpdatedEvent(String spaceUid) {
            this.spaceUid = spaceUid;
        }

    }

}
