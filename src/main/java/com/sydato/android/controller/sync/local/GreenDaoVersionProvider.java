/*
 * Reports the newest received time stored in one GreenDAO table as a timestamp for sync.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.TimestampProvider;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GreenDaoVersionProvider implements TimestampProvider {

    private final AbstractDao<? extends GreenDaoSyncable, ?> dao;
    private final Property received;

    @Override
    public long getTimestamp() {
        // Sorting in descending order on the property and taking one row yields the row with the
        // largest value.
        List<? extends GreenDaoSyncable> list = dao.queryBuilder().orderDesc(new Property[]{received}).limit(1).list();

        // An empty table, or a top row whose getReceived is null, gives 0.
        return list.size() != 0 && list.get(0).getReceived() != null ? list.get(0).getReceived() : 0L;
    }

    public GreenDaoVersionProvider(AbstractDao<? extends GreenDaoSyncable, ?> dao, Property received) {
        this.dao = dao;
        this.received = received;
    }
}
