/*
 * Shows a list of notifications: once inflated, it builds its own NotificationListAdapter for the
 * guide id read at construction, and it reloads that adapter each time it is attached to a window.
 * Refreshing-state changes come back from the adapter through onRefresh and are passed on to one
 * optional listener. Theming draws row dividers in the keyline colour.
 */
package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.GlobalsUtil;

public class NotificationRecyclerView extends GuidebookRecyclerView implements NotificationListAdapter.RefreshListener,
        AppThemeThemeable {

    /**
     * Receives every refreshing flag the adapter reports, unchanged.
     */
    public interface RefreshListener {
        void onRefresh(boolean isRefreshing);
    }

    private long guideId;
    private RefreshListener listener;
    private int insetStart;
    private NotificationListAdapter adapter;

    public NotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, resource and global lookups are skipped, so insetStart and guideId
        // stay 0.
        if (!isInEditMode()) {
            insetStart = getResources().getDimensionPixelSize(R.dimen.base_h_padding);
            guideId = GlobalsUtil.GUIDE_ID;
        }
    }

    /**
     * The adapter exists only after onFinishInflate has run outside edit mode; before that it is
     * null and this call throws.
     */
    public void refresh() {
        adapter.refresh();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // The view passes itself as the adapter's listener, so adapter refresh events come
            // back through onRefresh below.
            adapter = new NotificationListAdapter(getContext(), guideId, this);
            setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Runs on every attach, so a view that is detached and attached again fetches its data
            // again.
            adapter.refresh();
        }
    }

    @Override
    public void onRefresh(boolean isRefreshing) {
        // With no listener set, refresh-state changes are dropped.
        if (listener != null) {
            listener.onRefresh(isRefreshing);
        }
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Passes the theme's row keyline colour and the base horizontal padding read at
        // construction to setDivider.
        setDivider(appTheme.get(ThemeColor.ROW_KEYLINE), insetStart, 0);
    }
}
