/*
 * Assembles a LocalDataStore for lists of one GreenDAO entity type from a DAO, a message manager
 * and a message key. The setters only record values and return the builder for chaining. build
 * checks all three values and then wires the parts together: GuidItemMatcher looks up stored rows
 * by id for ListConflictGenerator, GreenDaoPairResolver backs ListResolutionStrategy, and
 * GreenDaoStorage writes through the same DAO and sends the key afterwards.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.local.LocalDataStore;
import com.sydato.android.core.sync.local.list.ListConflictGenerator;
import com.sydato.android.core.sync.local.list.ListResolutionStrategy;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GreenDaoDataStoreBuilder<T extends GuideProvider<K> & GreenDaoSyncable, K> {

    private AbstractDao<T, K> dao;
    private MessageManager messageManager;
    private String key;

    public GreenDaoDataStoreBuilder<T, K> setDao(AbstractDao<T, K> dao) {
        this.dao = dao;
        return this;
    }

    public GreenDaoDataStoreBuilder<T, K> setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    public GreenDaoDataStoreBuilder<T, K> setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Throws IllegalStateException for the first missing value, checked in the order dao, message
     * manager, key. The fields are kept after build, so a builder can be reused, and each call
     * creates new parts.
     */
    public DataStore<List<T>> build() {
        if (dao == null) {
            throw new IllegalStateException("Missing dao.");
        }
        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager.");
        }
        if (key == null) {
            throw new IllegalStateException("Missing key.");
        }

        GuidItemMatcher<T, K> matcher = new GuidItemMatcher<>(dao);
        GreenDaoPairResolver pairResolver = new GreenDaoPairResolver<>();
        ListConflictGenerator conflictGenerator = new ListConflictGenerator<>(matcher);
        ListResolutionStrategy resolutionStrategy = new ListResolutionStrategy<>(pairResolver);
        GreenDaoStorage<T> storage = new GreenDaoStorage<>(dao, messageManager, key);

        return new LocalDataStore<>(conflictGenerator, resolutionStrategy, storage);
    }
}
