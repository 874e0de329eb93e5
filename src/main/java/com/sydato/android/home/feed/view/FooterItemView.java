/*
 * Footer card with no bound views; bindObject does nothing because a FooterItem carries no data.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.FooterItem;

public class FooterItemView extends HomeCard<FooterItem> {
    public FooterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void bindObject(FooterItem item) {
    }
}
