/*
 * Shows the same conversation list, but with a no-search-results layout instead of the plain
 * empty-messages layout when nothing matches.
 */
package com.sydato.android.feature.messaging.ui.adapter;

import android.content.Context;

import com.sydato.android.R;

public class ConversationsSearchAdapter extends ConversationsAdapter {

    public ConversationsSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_no_search_results;
    }
}
