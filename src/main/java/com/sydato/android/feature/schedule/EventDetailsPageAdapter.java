/*
 * Supplies the event screen's two pages to a ViewPager. Page 0 (PAGE_DETAILS) is a
 * SessionDetailsFragment built from the guide id, session id, limited flag and ad hoc flag. Any
 * other index gets a SessionDiscussionFragment. Page titles come from the context's string
 * resources.
 */
package com.sydato.android.feature.schedule;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydato.android.R;

public class EventDetailsPageAdapter extends FragmentPagerAdapter {

    public static final int PAGE_DETAILS = 0;

    private Context context;
    private long guideId;
    private long sessionId;
    private boolean isLimited;
    private boolean isAdhoc;

    public EventDetailsPageAdapter(FragmentManager fragmentManager, Context context, long guideId, long sessionId, boolean isLimited, boolean isAdhoc) {
        super(fragmentManager);
        this.context = context;
        this.guideId = guideId;
        this.sessionId = sessionId;
        this.isLimited = isLimited;
        this.isAdhoc = isAdhoc;
    }

    @Override
    public int getCount() {
        // The count is always 2; for ad hoc events, or when posting is off, the fragment hides the
        // tabs instead of dropping the page.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled Details, and every other position Discussion.
        return context.getResources().getString(position == PAGE_DETAILS ? R.string.DETAILS : R.string.DISCUSSION);
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for that
        // position yet.
        switch(index) {
            case PAGE_DETAILS:
                return SessionDetailsFragment.newInstance(guideId, sessionId, isLimited, isAdhoc);
            default:
                return SessionDiscussionFragment.newInstance(sessionId, guideId);
        }
    }
}
