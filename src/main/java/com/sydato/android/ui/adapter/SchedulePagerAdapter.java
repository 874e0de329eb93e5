/*
 * Serves one pager page per date, each a new ScheduleFragment whose arguments copy the host
 * fragment's arguments and add the page's "date". Because getItemPosition always returns
 * POSITION_NONE, every call to setDates makes the pager rebuild all of its pages.
 */
package com.sydato.android.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydato.android.app.fragment.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {
    private final List<LocalDate> dates = new ArrayList<>();
    private final Bundle baseParams;

    public SchedulePagerAdapter(Fragment fragment) {
        // Uses the host's child fragment manager, so the pages are nested inside the host
        // fragment.
        super(fragment.getChildFragmentManager());
        this.baseParams = fragment.getArguments();
    }

    /**
     * Copies the given dates into the adapter's own list, so later changes to the caller's list
     * have no effect.
     */
    public void setDates(List<LocalDate> newDates) {
        dates.clear();
        dates.addAll(newDates);
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the date is not among the pages, as List.indexOf does.
     */
    public int indexOf(LocalDate date) {
        return dates.indexOf(date);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = new ScheduleFragment();
        // Each page gets its own copy of the base arguments, and the "date" entry set below
        // replaces any "date" key in the base.
        Bundle params = new Bundle(baseParams);
        params.putSerializable("date", dates.get(position));
        result.setArguments(params);
        return result;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every existing page as gone, so after notifyDataSetChanged the pager discards
        // them and asks getItem for new ones.
        return POSITION_NONE;
    }
}
