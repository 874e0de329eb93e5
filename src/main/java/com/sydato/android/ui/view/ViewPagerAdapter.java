/*
 * Feeds a ViewPager from a list of Page objects. Each Page inflates its own view in
 * instantiateItem, and that view serves as the page's key object. Every change made through the
 * mutators calls notifyDataSetChanged so the pager refreshes.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T extends Page> extends PagerAdapter {

    private final LayoutInflater inflater;
    private List<T> pages = new ArrayList<T>();

    public ViewPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return pages.get(position);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which tells the ViewPager to destroy the view for this
     * object.
     */
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        if (index == -1) {
            // page no longer present
            return -2;
        } else {
            return index;
        }
    }

    public void setPages(List<T> pages) {
        if (pages == null) {
            throw new NullPointerException();
        }
        // The caller's list is kept as is, not copied. Later changes the caller makes to it reach
        // this adapter without a notification.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void addPage(T page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    public void removePage(T page) {
        // Only the first equal element is removed. If the page is absent, the list is unchanged
        // but the pager is still notified.
        pages.remove(page);
        notifyDataSetChanged();
    }

    public void addPage(int index, T page) {
        // index must be between 0 and the current size, otherwise List.add throws
        // IndexOutOfBoundsException.
        pages.add(index, page);
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View layout = pages.get(position).inflate(inflater, container);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }
}
