package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.MessageDao;

import org.greenrobot.greendao.query.WhereCondition;

public class InboxPersistence {

    private final MessageDao messageDao;

    /**
     * Counts messages in the inbox whose HasRead flag is false.
     */
    public long getUnreadMessageCount(long inboxId) {
        WhereCondition property = MessageDao.Properties.InboxId.a(inboxId);
        WhereCondition hasreadProperty = MessageDao.Properties.HasRead.a(false);
        return messageDao.queryBuilder().where(property, hasreadProperty).b().b();
    }

    public InboxPersistence(DaoSession daoSession) {
        this.messageDao = daoSession.getMessageDao();
    }
}
