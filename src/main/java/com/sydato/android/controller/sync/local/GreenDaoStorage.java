/*
 * Persists a list of entities through a GreenDAO DAO and then announces the change by sending a
 * fixed message key.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.local.Storage;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GreenDaoStorage<T> implements Storage<List<T>> {

    private final AbstractDao<T, ?> dao;
    private final MessageManager messageManager;
    private final String messageKey;

    @Override
    public void store(List<T> value) {
        // Rows are inserted or replaced by primary key in one transaction. The key is sent only
        // after this returns, and it is also sent when the list is empty.
        dao.insertOrReplaceInTx(value);
        messageManager.sendMessage(messageKey);
    }

    public GreenDaoStorage(AbstractDao<T, ?> dao, MessageManager messageManager, String messageKey) {
        this.dao = dao;
        this.messageManager = messageManager;
        this.messageKey = messageKey;
    }
}
