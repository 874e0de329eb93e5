/*
 * Pager adapter where each page is added by its layout resource, wrapped in a PageImpl and
 * appended in call order.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;

public class SimpleViewPagerAdapter extends ViewPagerAdapter {

    public SimpleViewPagerAdapter(Context context) {
        super(context);
    }

    public void add(@LayoutRes int layoutRes) {
        super.addPage(new PageImpl(layoutRes));
    }
}
