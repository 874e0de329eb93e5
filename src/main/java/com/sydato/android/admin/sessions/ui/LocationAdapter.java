package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationsApi;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.bindableadapter.BindableAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads every page of a guide's locations, following each page's next link until none remains.
 */
public class LocationAdapter extends BindableAdapter<Location, LocationListItemView> implements Callback<PaginatedResponse<Location>> {

    public interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }

    public interface OnEmptyListener {
        void onEmpty(boolean isEmpty);
    }

    protected LocationsApi api = RetrofitProvider.newBuilderApi(LocationsApi.class);

    protected Context context;
    protected int guideId;

    protected OnLoadingListener onLoadingListener;
    protected OnEmptyListener onEmptyListener;

    public LocationAdapter(Context context, int guideId) {
        super(R.layout.view_admin_location_list_item);
        this.context = context;
        this.guideId = guideId;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    /**
     * Retrieves the initial set of locations to display and begins a series of background loads of
     * subsequent location pages
     */
    public void refresh() {
        if (onLoadingListener != null) {
            onLoadingListener.onLoading(true);
        }

        api.getLocations(guideId).enqueue(this);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onResponse(Call<PaginatedResponse<Location>> call, Response<PaginatedResponse<Location>> response) {
        if (response.isSuccessful()) {
            // we know that no locations have been loaded yet IF this is the first page
            if (TextUtils.isEmpty(response.body().getPrevious())) {
                clear();

                // nothing to do straight away IF there are no locations
                if (response.body().getCount() == 0) {
                    if (onEmptyListener != null) {
                        onEmptyListener.onEmpty(true);
                    }
                } else if (onEmptyListener != null) {
                    onEmptyListener.onEmpty(false);
                }
            }

            if (response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                addItems(response.body().getResults());
            }

            // Each later page reuses this callback, so pages are added in the order their
            // responses arrive.
            if (!TextUtils.isEmpty(response.body().getNext())) {
                // more results available - request next page
                api.getLocations(response.body().getNext()).enqueue(this);
            }

            // Loading is reported as done after every successful page, not only the last. Unsuccessful
            // responses never clear the loading state.
            if (onLoadingListener != null) {
                onLoadingListener.onLoading(false);
            }
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<Location>> call, Throwable t) {
        if (onEmptyListener != null) {
            onEmptyListener.onEmpty(isEmpty());
        }
        if (onLoadingListener != null) {
            onLoadingListener.onLoading(false);
        }
    }
}
