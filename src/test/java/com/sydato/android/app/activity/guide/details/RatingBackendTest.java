/*
 * Each test signs users in through the backend rule's store, which returns the session token that
 * every RateApi call carries. It then drives the API against that backend and asserts on the
 * parsed Ratings or on the HTTP code. JUnit builds one test object per method, so each test gets
 * its own LocalBackend and store.
 */
package com.sydato.android.app.activity.guide.details;

import static org.junit.Assert.assertEquals;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.RateApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;

/**
 * Rating a session against the local backend through the app's RateApi and Ratings: one rating per
 * user, which a new one replaces, and the totals anyone can read. The API is built here as
 * RetrofitProvider.newBuilderApi builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private RateApi api() {
        // Retrofit requires a base URL that ends in "/", so a slash is added after the configured
        // host.
        return new Retrofit.Builder().baseUrl(Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RateApi.class);
    }

    @Test
    public void eachUserRatesOnceAndEveryoneReadsTheAverage() throws Exception {
        String ada = backend.store().openSession("ada.okafor@example.org");
        String tomas = backend.store().openSession("tomas.lind@example.org");

        // The first rating is sent with a different type string. The count below still ends at 2,
        // so the second call replaced this rating instead of adding a third.
        api().rate(ada, 2, 1004, "limited_event|event", "harbour-tech-summit").execute();
        api().rate(ada, 5, 1004, "event", "harbour-tech-summit").execute();
        Ratings ratings = api().rate(tomas, 4, 1004, "event", "harbour-tech-summit").execute().body();

        assertEquals(2, ratings.numRatings);
        // The result is (5 + 4) / 2 = 4.5. Had the replaced 2 counted instead of the 5, the
        // average would be (2 + 4) / 2 = 3.
        assertEquals(4.5f, ratings.getAverageRating(), 0.001);
        assertEquals(2, api().getRatings("harbour-tech-summit", 1004, "event").execute().body().numRatings);
        // An object that no one has rated answers with a count of zero, not with an error.
        assertEquals(0, api().getRatings("harbour-tech-summit", 501, "poi").execute().body().numRatings);
    }

    @Test
    public void aRatingIsOneToFiveOfAnObjectOfTheGuideBySomeoneSignedIn() throws Exception {
        String ada = backend.store().openSession("ada.okafor@example.org");
        // Each call breaks one rule. The value 6 is above five, session 4001 is not in the guide,
        // and the last call sends no token.
        assertEquals(400, api().rate(ada, 6, 1004, "event", "harbour-tech-summit").execute().code());
        assertEquals(404, api().rate(ada, 3, 4001, "event", "harbour-tech-summit").execute().code());
        assertEquals(401, api().rate(null, 3, 1004, "event", "harbour-tech-summit").execute().code());
    }
}
