/*
 * Checks the status codes and bodies of GuideApi's guide details and passphrase calls against the
 * LocalBackend. The api helper builds a Retrofit client per device, with the device and version
 * headers and the home type adapters. Public, passphrase-hidden and invite-only guides are fetched
 * this way. Redemption is tied to the device header: device-b is still refused after device-a
 * redeems the passphrase.
 */
package com.sydato.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.util.HomeTypeAdapterFactoryFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;

/**
 * The gates of a guide's details (GuideApi, as GuideDetailsInteractor asks for them) on the local
 * backend: the answers whose status codes the interactor tells apart. The API is built as
 * RetrofitProvider builds it, with the device and version headers that GBInterceptor adds at the
 * app's start (GuideDownloadStartTest and PassphraseStartTest run the screens themselves).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDetailsBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * Registers the home type adapters. The same Gson parses the 403 error body at 550 as it would
     * parse a successful one.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(HomeTypeAdapterFactoryFactory.createTypeAdapterFactory()).create();

    /**
     * Each call builds a fresh client whose interceptor stamps X-GB-UID with the given device and
     * a fixed GBVersionCode on every request. The device header is what the backend ties a
     * redeemed passphrase to.
     */
    private GuideApi api(String device) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("X-GB-UID", device).header("GBVersionCode", "1000").build())).build();
        // Retrofit requires a base URL ending in a slash, hence the appended "/".
        return new Retrofit.Builder().baseUrl(Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/")
                .addConverterFactory(GsonConverterFactory.create(gson)).client(client).build().create(GuideApi.class);
    }

    @Test
    public void aPublicGuideComesWithItsSpacesAndAPassphraseOpensAHiddenOneForThatDevice() throws Exception {
        HomeGuide summit = api("device-a").getGuideDetails(101, "sydatodemo").execute().body();
        assertEquals("Harbour Tech Summit", summit.getName());
        assertEquals("sydatodemo", summit.getSpaces().get(0).getUid());

        // Behind a passphrase: 404 (the passphrase flow) until this device redeems it.
        assertEquals(404, api("device-a").getGuideDetails(104, "riversideuniversity").execute().code());
        // The passphrase is sent with spaces around it and still redeems guide 104.
        HomeGuide openDay = api("device-a").redeemGuide(" openday24 ", "riversideuniversity").execute().body();
        assertEquals(104, openDay.getId());
        assertEquals(200, api("device-a").getGuideDetails(104, "riversideuniversity").execute().code());
        // A second device that never redeemed the passphrase is still refused.
        assertEquals(404, api("device-b").getGuideDetails(104, "riversideuniversity").execute().code());
    }

    @Test
    public void aWrongCodeAndAnInviteOnlyGuideAreRefusedAsTheInteractorReadsThem() throws Exception {
        // An unknown code gets 404, the same answer as an unredeemed hidden guide.
        assertEquals(404, api("device-a").redeemGuide("NOT-A-CODE", "sydatodemo").execute().code());

        // Invite-only: 403 with the guide in the body, which the interactor parses for the invite flow.
        Response<HomeGuide> retreat = api("device-a").getGuideDetails(103, "sydatodemo").execute();
        assertEquals(403, retreat.code());
        // The body of a failed response is only in errorBody(), so it is parsed by hand.
        HomeGuide guide = gson.fromJson(retreat.errorBody().charStream(), HomeGuide.class);
        assertEquals("Board Retreat", guide.getName());
        assertTrue(guide.isInviteOnly());
    }
}
