/*
 * Finds the stored counterpart of an incoming entity by loading the row with the same id through
 * its DAO, returning null when there is none. For an AdHocScheduleItem it also merges two fields
 * of the incoming item into the loaded object in memory; nothing here saves that change.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.core.sync.local.list.ItemMatcher;

import org.greenrobot.greendao.AbstractDao;

public class GuidItemMatcher<T extends GuideProvider<K>, K> implements ItemMatcher<T> {

    private final AbstractDao<T, K> dao;

    @Override
    public T getMatching(T provider) {
        K key = provider.getId();
        T existing = dao.load(key);

        if (provider instanceof AdHocScheduleItem) {

            // Carry a missing builder id and a newer received time over to the stored copy.
            AdHocScheduleItem existingItem = (AdHocScheduleItem) existing;
            AdHocScheduleItem providerItem = (AdHocScheduleItem) provider;
            if (existingItem != null) {
                if (existingItem.getBuilderId() == null) {
                    existingItem.setBuilderId(providerItem.getBuilderId());
                }
                // Received is raised to the later value only when both values are set: stored 100
                // and incoming 200 gives 200, while incoming 50 keeps 100.
                if (existingItem.getReceived() != null && providerItem.getReceived() != null) {
                    if (providerItem.getReceived() > existingItem.getReceived()) {
                        existingItem.setReceived(providerItem.getReceived());
                    }
                }
            }
        }

        return existing;
    }

    public GuidItemMatcher(AbstractDao<T, K> dao) {
        this.dao = dao;
    }
}
