package com.sydato.android.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.model.Category;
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
 * Finding a guide on the local backend through HomeFeedApi, the calls of HomeSearchActivity (search
 * in the space, or in all spaces) and of CategoryListActivity / CategoryDetailActivity (the
 * categories, then one category's guides). The activities and RetrofitProvider are not in the build
 * yet; until they are, the API is built here as RetrofitProvider builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideSearchBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private HomeFeedApi api() {
        return new Retrofit.Builder().baseUrl(Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(HomeTypeAdapterFactoryFactory.createTypeAdapterFactory()).create()))
                .build().create(HomeFeedApi.class);
    }

    private static List<String> names(PaginatedResponse<HomeGuide> page) {
        List<String> names = new ArrayList<>();
        for (HomeGuide guide : page.getResults()) names.add(guide.getName());
        return names;
    }

    @Test
    public void aSearchFindsGuidesOfTheSpaceOrOfAllSpaces() throws Exception {
        assertEquals("[Museum Late: Deep Sea]", names(api().searchGuides("deep sea", "city-museums").execute().body()).toString());
        assertTrue(names(api().searchGuides("harbour", "city-museums").execute().body()).isEmpty());
        assertEquals("[Harbour Tech Summit]", names(api().searchGuides("harbour", "city-museums", true).execute().body()).toString());
    }

    @Test
    public void theCategoriesLeadToTheirGuides() throws Exception {
        String home = Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/api/space-home/sydato-demo/";
        List<Category> categories = api().getCategories(home + "categories/").execute().body().getResults();
        assertEquals(2, categories.size());
        assertEquals("Conferences", categories.get(0).getName());

        PaginatedResponse<HomeGuide> conferences = api().getCategory("sydato-demo", categories.get(0).getId()).execute().body();
        assertEquals("[Harbour Tech Summit]", names(conferences).toString());
    }
}
