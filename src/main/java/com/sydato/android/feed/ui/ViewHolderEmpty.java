/*
 * Placeholder row for an empty list: it inflates the caller's layout when a network is available,
 * or a fixed no-connection layout otherwise, decided once at construction.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.util.NetworkUtil;

public class ViewHolderEmpty extends RecyclerView.ViewHolder {
    public ViewHolderEmpty(ViewGroup parent, int messageId) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(!NetworkUtil.isNetworkAvailable(parent.getContext()) ?
                                R.layout.view_empty_wifi : messageId,
                        parent, false));
    }
}
