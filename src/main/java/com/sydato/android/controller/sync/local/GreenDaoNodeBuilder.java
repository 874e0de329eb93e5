/*
 * Produces a sync Node for one GreenDAO entity type by pairing a data store from
 * GreenDaoDataStoreBuilder with an update generator from GreenDaoUpdateGeneratorBuilder. Only the
 * message manager is held between calls. The DAO, received column and key are passed to each
 * build, so one builder can make nodes for several tables.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GreenDaoNodeBuilder {

    private MessageManager messageManager;

    public GreenDaoNodeBuilder setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    public <T extends GreenDaoSyncable & GuideProvider<K>, K> Node<List<T>> build(
            AbstractDao<T, K> dao,
            Property receivedColumn,
            String key) {

        // Only the message manager is checked here; a null dao or key makes
        // GreenDaoDataStoreBuilder.build throw instead.
        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager.");
        }

        DataStore<List<T>> dataStore = new GreenDaoDataStoreBuilder<T, K>()
                .setDao(dao)
                .setKey(key)
                .setMessageManager(messageManager)
                .build();

        UpdateGenerator<List<T>> updateGenerator = new GreenDaoUpdateGeneratorBuilder<T, K>()
                .setDao(dao)
                .setReceivedProperty(receivedColumn)
                .build();

        return new Node<>(dataStore, updateGenerator);
    }
}
