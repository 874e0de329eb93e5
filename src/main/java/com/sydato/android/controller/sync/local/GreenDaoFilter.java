package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.local.Filter;

import java.util.List;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.d.k;
import org.greenrobot.greendao.f;

/**
 * Filter that reads local rows by comparing the given property against a sync point.
 */
public class GreenDaoFilter<T> implements Filter<List<T>> {

    private final a_2<T, ?> dao;
    private final f edited;

    @Override
    public List<T> getUpdates(long since) {
        // The since value is boxed so it can be passed to the property condition. No extra
        // conditions are added.
        return dao.queryBuilder().a(edited.c(Long.valueOf(since)), new k[0]).c();
    }

    public GreenDaoFilter(a_2<T, ?> dao, f edited) {
        this.dao = dao;
        this.edited = edited;
    }
}
