/*
 * Counts the messages in one inbox whose HasRead column is false. It uses a greenDAO count query
 * that loads no rows, with both conditions joined by AND.
 */
package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.MessageDao;

import org.greenrobot.greendao.query.WhereCondition;

public class InboxPersistence {

    private final MessageDao messageDao;

    public long getUnreadMessageCount(long inboxId) {
        WhereCondition property = MessageDao.Properties.InboxId.eq(inboxId);
        WhereCondition hasreadProperty = MessageDao.Properties.HasRead.eq(false);
        return messageDao.queryBuilder().where(property, hasreadProperty).buildCount().count();
    }

    public InboxPersistence(DaoSession daoSession) {
        this.messageDao = daoSession.getMessageDao();
    }
}
