/*
 * Builds the LocalUpdateGenerator for one GreenDAO table from a DAO and its received-time
 * property. Both parts use that one property: GreenDaoFilter picks rows with a value after a given
 * time, and GreenDaoVersionProvider reports the largest stored value.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.core.sync.UpdateGenerator;
import com.sydato.android.core.sync.local.Filter;
import com.sydato.android.core.sync.local.LocalUpdateGenerator;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GreenDaoUpdateGeneratorBuilder<T extends GuideProvider<K> & GreenDaoSyncable, K> {

    private AbstractDao<T, K> dao;
    private Property receivedProperty;

    public GreenDaoUpdateGeneratorBuilder<T, K> setDao(AbstractDao<T, K> dao) {
        this.dao = dao;
        return this;
    }

    public GreenDaoUpdateGeneratorBuilder<T, K> setReceivedProperty(Property receivedProperty) {
        this.receivedProperty = receivedProperty;
        return this;
    }

    /**
     * Each call makes a new filter and timestamp provider over the DAO and property currently set.
     */
    public UpdateGenerator<List<T>> build() {
        Filter<List<T>> updateProvider = new GreenDaoFilter<>(dao, receivedProperty);
        TimestampProvider timestampProvider = new GreenDaoVersionProvider(dao, receivedProperty);

        return new LocalUpdateGenerator<>(updateProvider, timestampProvider);
    }
}
