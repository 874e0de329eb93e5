package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.TimestampProvider;

import java.util.List;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

/**
 * Gives the local version as the received value of the first row returned by the single-row query.
 */
public class GreenDaoVersionProvider implements TimestampProvider {

    private final a_2<? extends GreenDaoSyncable, ?> dao;
    private final f received;

    @Override
    public long getTimestamp() {
        List<? extends GreenDaoSyncable> list = dao.queryBuilder().b(new f[]{received}).a(1).c();

        // Gives 0 when the table is empty or that row has no received value.
        return list.size() != 0 && list.get(0).getReceived() != null ? list.get(0).getReceived() : 0L;
    }

    public GreenDaoVersionProvider(a_2<? extends GreenDaoSyncable, ?> dao, f received) {
        this.dao = dao;
        this.received = received;
    }
}
