/*
 * A two-page pager whose pages a subclass builds through makeViewA and makeViewB. The constructor
 * turns swiping off, so pages change only through next and back. Each of those returns false
 * instead of moving when the pager is already on the end page it would move toward.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager with exactly two views
 */
public abstract class DualViewPager extends DisableableViewPager {

    protected abstract View makeViewA(Context context);
    protected abstract View makeViewB(Context context);

    public boolean next() {
        if (onLastPage()) {
            return false;
        }
        nextPage();
        return true;
    }

    public boolean back() {
        if (onFirstPage()) {
            return false;
        }
        previousPage();
        return true;
    }

    public DualViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollEnabled(false);
        setAdapter(new Adapter());
    }

    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            final Context context = DualViewPager.this.getContext();
            final View view;
            // Position 0 is page A and the only other position, 1, is page B. Each page is built
            // afresh whenever the pager instantiates it.
            if (position == 0) {
                view = makeViewA(context);
            } else {
                view = makeViewB(context);
            }

            parent.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }
    }
}
