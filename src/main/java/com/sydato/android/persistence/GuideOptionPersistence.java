/*
 * Answers yes/no guide feature flags by looking up a GuideOption row by key and treating the value
 * "1" as enabled. Each public method names one key. A missing row, or a null session given to the
 * constructor, reads as false.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideOption;
import com.sydato.android.guide.GuideOptionDao;

public class GuideOptionPersistence {

    private final GuideOptionDao mDao;

    public boolean mysSyncing() {
        return isOptionSet("mysSyncing");
    }

    public boolean sharing() {
        return isOptionSet("sharing");
    }

    public boolean rating() {
        return isOptionSet("allowRating");
    }

    public boolean chat() {
        return isOptionSet("chat");
    }

    public boolean feedPostingDisabled() {return isOptionSet("disableFeedPosting");}

    public GuideOptionPersistence(DaoSession mDaoSession) {
        mDao = mDaoSession != null ? mDaoSession.getGuideOptionDao() : null;
    }

    private boolean isOptionSet(String name) {
        final GuideOption option = mDao != null
                ? mDao.queryBuilder()
                .where(GuideOptionDao.Properties.Key.eq(name))
                .limit(1).unique()
                : null;
        // Only the exact string 1 counts as set; values such as true or 01 read as false.
        return option == null ? false : option.getValue().equals("1");
    }
}
