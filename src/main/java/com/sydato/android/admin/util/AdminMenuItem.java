package com.sydato.android.admin.util;

import com.sydato.android.guide.GuideMenuItem;

/**
 * Admin Menu Item which is here only to represent the admin tools action item in the guide's menu
 */
public class AdminMenuItem extends GuideMenuItem {
    /**
     * Builds a synthetic menu entry for the admin tools; rank -1 and id 0 keep it apart from
     * server-supplied items.
     */
    public AdminMenuItem(int guideId) {
        super();
        setId(0L);
        setParentId(0);
        setGuideId(guideId);
        setName("Admin Tools");
        setPurpose("Guide admin tools");
        setRank(-1f);
        setUrl(String.format("gb://guide/%d/admin", guideId));
    }
}
