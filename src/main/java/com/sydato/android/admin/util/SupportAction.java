/*
 * Admin tools entry that opens the support screen for one guide. It passes only a title to its
 * parent and keeps the guide id for launchAction, which starts AdminSupportActivity.
 */
package com.sydato.android.admin.util;

import android.content.Context;

import com.sydato.android.admin.support.AdminSupportActivity;

/**
 * The admin tools' support entry: opens the support contacts for the guide.
 */
public class SupportAction extends AdminToolsAction {

    private final int guideId;

    public SupportAction(String title, int guideId) {
        super(null, title, null);
        this.guideId = guideId;
    }

    @Override
    public void launchAction(Context context) {
        AdminSupportActivity.start(context, guideId);
    }
}
