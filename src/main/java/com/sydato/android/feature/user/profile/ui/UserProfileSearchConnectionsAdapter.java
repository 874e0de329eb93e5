/*
 * A connections adapter that differs from its parent only in its empty state, which shows the
 * no-search-results layout instead.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;

public class UserProfileSearchConnectionsAdapter extends UserProfileConnectionsAdapter {
    public UserProfileSearchConnectionsAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener);
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_no_search_results;
    }
}
