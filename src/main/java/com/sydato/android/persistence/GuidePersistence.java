/*
 * Reads single fields of a Guide row loaded by primary key through a greenDAO session. Every
 * getter returns null when no row has the id. getIcon and getIconRaw also turn an empty string
 * into null, while getName and getProductIdentifier return the stored value as is.
 */
package com.sydato.android.persistence;

import android.text.TextUtils;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideDao;

public class GuidePersistence {

    private final GuideDao guideDao;

    public String getIcon(long id) {

        Guide guide = guideDao.load(id);
        if (guide == null) {
            return null;
        }

        String icon = guide.getIcon();
        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        return icon;
    }

    public String getIconRaw(long id) {

        Guide guide = guideDao.load(id);
        if (guide == null) {
            return null;
        }

        String icon = guide.getIconRaw();
        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        return icon;
    }

    public String getName(long id) {

        Guide guide = guideDao.load(id);
        if (guide == null) {
            return null;
        }

        return guide.getName();
    }
    
    public String getProductIdentifier(long id){
        Guide guide = guideDao.load(id);
        if(guide == null)
            return null;

        return guide.getProductIdentifier();
    }
    

    public GuidePersistence(DaoSession daoSession) {

        // daoSession must not be null, since it is dereferenced here.
        this.guideDao = daoSession.getGuideDao();
    }
}
