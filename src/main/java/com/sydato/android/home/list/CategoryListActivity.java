/*
 * onCreate builds the screen, then paging passes to a PaginatorHelper. Its listener fetches each
 * page through HomeFeedApi.getCategories and feeds the results into a BindableAdapter of category
 * rows. The first request goes to the url from the intent; later ones go to the next url the
 * helper supplies.
 */
package com.sydato.android.home.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.feed.view.RowCategoryItemView;
import com.sydato.android.home.model.Category;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.android.util.PaginatorHelper;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.bindableadapter.BindableAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * All categories of the space ("view all" on the home feed's categories card), page by page from
 * the card's detail url; a row opens that category's guides (CategoryDetailActivity).
 */
public class CategoryListActivity extends ObservableActivity {
    /**
     * Extra key written by start and read back in onCreate.
     */
    private static final String KEY_URL = "url";
    private static final int PAGINATION_THRESHOLD = 10;

    /**
     * Created with the activity, so it exists before the helper's listener can put rows into it.
     */
    private final BindableAdapter<Category, RowCategoryItemView> adapter = new BindableAdapter<>(R.layout.home_category_item_row);
    private HomeFeedApi api;
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.CATEGORIES);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both url and api are assigned before helper.refresh, because the listener's getFirstPage
        // reads them and they are null until this point.
        url = getIntent().getStringExtra(KEY_URL);
        api = RetrofitProvider.newBuilderApi(HomeFeedApi.class);

        GuidebookRecyclerView recyclerView = (GuidebookRecyclerView) findViewById(R.id.categoryRecyclerView);
        recyclerView.setAdapter(adapter);
        helper.attach(recyclerView);
        helper.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built as a field initialiser, so the anonymous listener reads api and url when a page is
     * requested, not when the helper is constructed.
     */
    private final PaginatorHelper<Category> helper = new PaginatorHelper<>(new PaginatorHelper.PaginatorListener<Category>() {
        @Override
        public Call<PaginatedResponse<Category>> getFirstPage() {
            return api.getCategories(url);
        }

        @Override
        public Call<PaginatedResponse<Category>> getNextPage(String nextUrl) {
            // Later pages are fetched by the full next url rather than by a page number.
            return api.getCategories(nextUrl);
        }

        @Override
        public void onPageLoaded(List<Category> categories, boolean isFirstPage) {
            // A first page replaces all rows, so a refresh does not stack on old results; later
            // pages append.
            if (isFirstPage) {
                adapter.setItems(categories);
            } else {
                adapter.addItems(categories);
            }
        }

        @Override
        public void onPageLoadFailed(Throwable t) {
        }
    }, PAGINATION_THRESHOLD);
}
