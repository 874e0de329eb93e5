/*
 * Calls HomeFeedApi.searchGuides synchronously with execute() against the local backend and
 * compares the names on the first page of results.
 */
package com.sydato.android.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.util.HomeTypeAdapterFactoryFactory;
import com.sydato.android.rest.model.PaginatedResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;

/**
 * The search's scope on the local backend through HomeFeedApi, as HomeSearchActivity calls it: the
 * current space's guides, or all spaces' (global search). The API is built as RetrofitProvider
 * builds it, without the app's start that GBInterceptor's headers need (HomeSearchStartTest runs
 * the screen itself).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideSearchBackendTest {

    /**
     * Uses the plain constructor, because this class builds its own client and never goes through
     * the app's start.
     */
    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * Builds a new Retrofit client on every call, on the API host from Settings plus a trailing
     * slash, with a Gson that registers the home type adapters so HomeGuide pages can be parsed.
     * No interceptor is added, so the requests carry no app headers.
     */
    private HomeFeedApi api() {
        return new Retrofit.Builder().baseUrl(Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(HomeTypeAdapterFactoryFactory.createTypeAdapterFactory()).create()))
                .build().create(HomeFeedApi.class);
    }

    /**
     * Collects the names in the order the server returned them; a null body, as from an error
     * response, would throw here.
     */
    private static List<String> names(PaginatedResponse<HomeGuide> page) {
        List<String> names = new ArrayList<>();
        for (HomeGuide guide : page.getResults()) names.add(guide.getName());
        return names;
    }

    @Test
    public void aSearchFindsGuidesOfTheSpaceOrOfAllSpaces() throws Exception {
        // "deep sea" matches a guide in citymuseums and "harbour" matches none there. With the
        // extra true argument the same query spans all spaces and finds Harbour Tech Summit.
        assertEquals("[Museum Late: Deep Sea]", names(api().searchGuides("deep sea", "citymuseums").execute().body()).toString());
        assertTrue(names(api().searchGuides("harbour", "citymuseums").execute().body()).isEmpty());
        assertEquals("[Harbour Tech Summit]", names(api().searchGuides("harbour", "citymuseums", true).execute().body()).toString());
    }
}
