/*
 * Stores Space rows through a GreenDAO SpaceDao taken from a new app session of GuidebookDatabase.
 * Every lookup filters on the uid property through the one where-condition helper at the bottom.
 */
package com.sydato.android.spaces.persistence;

import android.content.Context;

import com.sydato.android.Space;
import com.sydato.android.SpaceDao;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/******************************************************************************
 * Implementation of {@link SpaceDbPersister} using GreenDAO.
 * ****************************************************************************
 */
public class DaoSpaceDbPersister implements SpaceDbPersister {

    //**************************************************************************
    // Variables
    //**************************************************************************

    private SpaceDao dao;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public DaoSpaceDbPersister(Context context) {
        // The DAO is fetched once here and reused for every later call.
        this.dao = new GuidebookDatabase(context).newAppSession().getSpaceDao();
    }

    //**************************************************************************
    // SpaceDbPersister interface
    //**************************************************************************

    @Override
    public boolean spaceExists(String uid) {
        return dao.queryBuilder().where(whereUidEq(uid)).count() > 0;
    }

    @Override
    public Space getSpace(String uid) {
        // GreenDAO's unique() returns null when no row matches and throws when more than one does.
        return dao.queryBuilder().where(whereUidEq(uid)).unique();
    }

    @Override
    public void deleteSpace(String uid) {
        // The existence check keeps delete from being handed the null that getSpace returns for an
        // unknown uid, so unknown uids are silently ignored.
        if (spaceExists(uid)) {
            dao.delete(getSpace(uid));
        }
    }

    @Override
    public void addSpace(Space space) {
        // All rows sharing this uid are removed before inserting, so the table ends with one row
        // for the uid; insertOrReplace alone matches on the primary key, which need not be the
        // uid.
        List<Space> spaces = dao.queryBuilder().where(whereUidEq(space.getUid())).list();
        for (Space s : spaces) {
            dao.delete(s);
        }

        dao.insertOrReplace(space);
    }

    @Override
    public List<Space> getSpaces() {
        // Returns every row, with no ordering applied.
        return dao.loadAll();
    }

    //**************************************************************************
    // Private methods
    //**************************************************************************

    private WhereCondition whereUidEq(String uid) {
        return SpaceDao.Properties.Uid.eq(uid);
    }
}
