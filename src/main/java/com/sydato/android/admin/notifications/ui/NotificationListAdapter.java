/*
 * A sectioned list adapter that loads every notification of one guide into a Scheduled and a Sent
 * section. refresh() asks for the first page. Each page response with no previous link clears the
 * list and recreates both headers, then adds the page's items. A next link is followed with the
 * same callback until none remains. The RefreshListener is told when loading starts, and again
 * after each page or failure, so it reports idle after the first page even while later pages are
 * still loading.
 */
package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.notifications.util.NotificationApi;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.bindableadapter.SectionedAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListAdapter extends SectionedAdapter<Notification, NotificationListItemView> implements Callback<PaginatedResponse<Notification>> {

    final private Context context;
    final private long guideId;
    final private NotificationApi api;
    final private RefreshListener listener;

    /**
     * The first load starts straight from the constructor, so the listener may hear
     * onRefresh(true) before the caller has kept a reference to the adapter.
     */
    public NotificationListAdapter(Context context, long guideId, RefreshListener listener) {
        super(R.layout.view_admin_notification_list_item, R.layout.view_component_row_header_refresh);
        this.context = context;
        this.guideId = guideId;
        this.listener = listener;
        api = RetrofitProvider.newBuilderApi(NotificationApi.class);
        refresh();
    }

    public void refresh() {
        api.getNotifications(guideId).enqueue(this);
        if (listener != null) listener.onRefresh(true);
    }

    @Override
    public void onResponse(Call<PaginatedResponse<Notification>> call, Response<PaginatedResponse<Notification>> response) {
        if (listener != null) listener.onRefresh(false);

        if (response.body() != null) {
            // Only a page with no previous link is treated as the start, so a refresh does not
            // stack a second pair of headers.
            if (TextUtils.isEmpty(response.body().getPrevious())) {
                // This is the top of the list, so clear, and add headers
                this.clear();
                this.addSectionHeader(context.getResources().getString(R.string.SCHEDULED));
                this.addSectionHeader(context.getResources().getString(R.string.SENT));
            }

            for (Notification notification : response.body().getResults()) {
                // Section indices follow the header order above: 0 is Scheduled and 1 is Sent.
                addItem(notification.isSent() ? 1 : 0, notification);
            }

            // If there is another page in this response
            if (response.body().getNext() != null) {
                // Later pages are requested by the next URL rather than by guideId, and each one
                // is appended to the existing sections.
                api.getNotifications(response.body().getNext()).enqueue(this);
            }
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<Notification>> call, Throwable t) {
        if (listener != null) listener.onRefresh(false);
        t.printStackTrace();
    }

    public interface RefreshListener {
        void onRefresh(boolean isRefreshing);
    }
}
