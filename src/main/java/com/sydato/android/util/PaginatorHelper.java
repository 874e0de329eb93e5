/*
 * Drives page-by-page loading for a RecyclerView. refresh requests the first page, and scrolling
 * near the end requests the page at the stored next URL. Each successful response hands its
 * results to the listener and records the following URL. currentCall doubles as the in-flight
 * guard, so scrolling starts no new page while one is pending. firstPage tells the listener
 * whether the results are the first page. attach must run after the adapter and a
 * LinearLayoutManager are set, because both are read only there and onScrolled uses them.
 */
package com.sydato.android.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sydato.android.rest.model.PaginatedResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaginatorHelper<T> extends RecyclerView.OnScrollListener implements Callback<PaginatedResponse<T>> {

    public interface PaginatorListener<T> {
        Call<PaginatedResponse<T>> getFirstPage();
        Call<PaginatedResponse<T>> getNextPage(String url);
        void onPageLoaded(List<T> data, boolean isFirstPage);
        void onPageLoadFailed(Throwable t);
    }

    private PaginatorListener<T> listener;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private boolean isAttached;

    private boolean firstPage;
    private int threshold = 5;

    private String nextUrl;
    private Call<PaginatedResponse<T>> currentCall;

    public PaginatorHelper(PaginatorListener<T> listener, int fetchThreshold) {
        this.firstPage = true;
        this.isAttached = false;
        this.listener = listener;
        this.threshold = fetchThreshold;
    }

    public void refresh() {
        // Any pending call is cancelled first, so its late failure no longer matches currentCall
        // and is dropped by onFailure.
        if (currentCall != null) currentCall.cancel();
        firstPage = true;
        currentCall = listener.getFirstPage();
        currentCall.enqueue(this);
    }

    public void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastVisible = layoutManager.findLastVisibleItemPosition();

        // Worked: with threshold 5 and 40 items, loading starts once position 35 is visible; an
        // empty or null nextUrl means there are no further pages.
        if (lastVisible >= adapter.getItemCount() - threshold && !TextUtils.isEmpty(nextUrl) && currentCall == null) {
            currentCall = listener.getNextPage(nextUrl);
            currentCall.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<PaginatedResponse<T>> call, Response<PaginatedResponse<T>> response) {
        // Cleared before the listener runs, so a scroll during onPageLoaded can already start the
        // next page.
        currentCall = null;

        if (response.isSuccessful()) {
            nextUrl = response.body().getNext();
            listener.onPageLoaded(response.body().getResults(), firstPage);
            firstPage = false;
        } else {
            listener.onPageLoadFailed(new Exception("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<T>> call, Throwable t) {
        // Calls replaced or cancelled by refresh or cancel no longer match currentCall and are
        // ignored.
        if (call != currentCall) {
            return;
        }
        currentCall = null;
        listener.onPageLoadFailed(t);
    }

    public void attach(RecyclerView recyclerView) {
        if (isAttached) {
            return;
        }

        isAttached = true;
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(this);
        this.adapter = recyclerView.getAdapter();
        // The cast fails for any layout manager that is not a LinearLayoutManager.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    public void detach() {
        if (!isAttached) {
            return;
        }

        isAttached = false;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
            this.recyclerView = null;
        }

        this.adapter = null;
        this.layoutManager = null;
    }

    public void setFetchThreshold(int threshold) {
        this.threshold = threshold;
    }
}
