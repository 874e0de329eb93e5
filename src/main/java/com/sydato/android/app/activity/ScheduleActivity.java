/*
 * Shows one guide track's schedule by hosting a ScheduleContainerFragment. start packs the guide
 * parameters, the track id as a string and the track name as the title into the intent, and
 * makeFragment copies those extras onto the fragment. refresh is forwarded to that fragment.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

public class ScheduleActivity extends SingleFragmentModuleActivity {

    /**
     * Set only in makeFragment; refresh depends on it having been created.
     */
    private ScheduleContainerFragment fragment;

    /**
     * Start an instance of this activity for the specified track
     */
    public static void start(Context context, GuideTrack track) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        new GuideParams(track.getGuideId().intValue()).setAsExtras(intent);
        // The track id is stored as a string under "tracks", not as a number.
        intent.putExtra("tracks", String.valueOf(track.getId()));
        intent.putExtra("title",track.getName());
        context.startActivity(intent);
    }

    public void refresh () {

        fragment.refresh();
    }

    /** The guide this schedule belongs to (ScheduleUtil reads its menu items for the title). */
    public Guide getGuide() {
        return guide;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment makeFragment () {
        fragment = new ScheduleContainerFragment();
        // Copies this activity's intent extras onto the fragment, so it sees the guide, track and
        // title.
        Util.transferExtras(this, fragment);
        return fragment;
    }

    /**
     * Keeps the base action bar setup, then swaps in the back icon drawable tinted with the
     * primary navbar icon color.
     */
    protected void initActionBar()
    {
        super.initActionBar();
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
    }

}
