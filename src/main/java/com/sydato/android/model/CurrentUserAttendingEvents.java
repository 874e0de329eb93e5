/*
 * A lazily created single instance that mirrors the shared GlobalsUtil.GUIDES_ATTENDING set of
 * guide ids and publishes a copy of it to observers whenever attendance changes.
 */
package com.sydato.android.model;

import com.sydato.android.util.GlobalsUtil;

import java.util.HashSet;

public class CurrentUserAttendingEvents extends SmartObservable<HashSet> {
    private static CurrentUserAttendingEvents ourInstance;

    public static CurrentUserAttendingEvents getInstance() {
        if(ourInstance == null) {
            ourInstance = new CurrentUserAttendingEvents();
        }
        return ourInstance;
    }

    public void setAttendance(long guideId, boolean attending) {
        if(GlobalsUtil.GUIDES_ATTENDING != null) {
            if(attending) {
                GlobalsUtil.GUIDES_ATTENDING.add(guideId);
            } else {
                GlobalsUtil.GUIDES_ATTENDING.remove(guideId);
            }

            // A new HashSet copy is published, so observers get a snapshot that later changes to
            // the shared set do not alter; nothing is published while the shared set is null.
            super.setData(new HashSet<>(GlobalsUtil.GUIDES_ATTENDING));
        }
    }

    public boolean getAttendance(long guideId) {
        return GlobalsUtil.GUIDES_ATTENDING != null && GlobalsUtil.GUIDES_ATTENDING.contains(guideId);
    }

    @Override
    public void clearData() {
        if(GlobalsUtil.GUIDES_ATTENDING != null) {
            GlobalsUtil.GUIDES_ATTENDING.clear();
        }

        super.clearData();
    }
}
