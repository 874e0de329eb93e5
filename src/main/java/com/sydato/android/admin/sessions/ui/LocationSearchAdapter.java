/*
 * Runs paged location searches against the guide API and keeps only the latest request live.
 * currentCall holds the newest request, whether a fresh search or a follow-up page. Both callbacks
 * ignore any other call, so pages from a superseded query never reach the list.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.PaginatedResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * LocationSearchAdapter is a subclass of {@link LocationAdapter} that performs a "search"
 * of a guide's location items.
 */
public class LocationSearchAdapter extends LocationAdapter {

    private Call<PaginatedResponse<Location>> currentCall;

    public LocationSearchAdapter(Context context, int guideId) {
        super(context, guideId);
    }

    @Override 
    public void onResponse(Call<PaginatedResponse<Location>> call, Response<PaginatedResponse<Location>> response) {
        if (call != currentCall) {
            return;
        }
        if (response.isSuccessful()) {
            // An empty previous link marks the first page. Old results are cleared and the total
            // count sets the empty state, so a search with count 0 reports empty once.
            if (TextUtils.isEmpty(response.body().getPrevious())) {
                clear();

                if (response.body().getCount() == 0) {
                    if (onEmptyListener != null) {
                        onEmptyListener.onEmpty(true);
                    }
                } else {
                    if (onEmptyListener != null) {
                        onEmptyListener.onEmpty(false);
                    }
                }
            }

            if (response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                addItems(response.body().getResults());
            }

            if (!TextUtils.isEmpty(response.body().getNext())) {
                // The next page becomes currentCall so the guard above accepts it, and a new
                // search cancels it along with the rest of the chain.
                currentCall = api.searchLocations(response.body().getNext(), SessionState.getInstance(context).getData());
                currentCall.enqueue(this);
            }

            // Loading is reported finished after every successful page, including one that is
            // followed by another page request.
            if (onLoadingListener != null) {
                onLoadingListener.onLoading(false);
            }
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<Location>> call, Throwable t) {
        // A cancelled earlier search fails too; only the current one ends the loading.
        if (call == currentCall) {
            super.onFailure(call, t);
        }
    }

    /**
     * Each call starts a fresh query; an earlier search still in flight is cancelled and its
     * pages are ignored.
     */
    public void search(String currentQuery) {
        if (onLoadingListener != null) {
            onLoadingListener.onLoading(true);
        }

        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = api.searchLocations(guideId, currentQuery);
        currentCall.enqueue(this);
    }
}
