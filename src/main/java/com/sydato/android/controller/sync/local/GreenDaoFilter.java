/*
 * Returns the rows of one GreenDAO table whose given timestamp property is after a point in time.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.local.Filter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GreenDaoFilter<T> implements Filter<List<T>> {

    private final AbstractDao<T, ?> dao;
    private final Property edited;

    @Override
    public List<T> getUpdates(long since) {
        return dao.queryBuilder().where(edited.gt(Long.valueOf(since))).list();
    }

    public GreenDaoFilter(AbstractDao<T, ?> dao, Property edited) {
        this.dao = dao;
        this.edited = edited;
    }
}
