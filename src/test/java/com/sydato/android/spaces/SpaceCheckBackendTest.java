package com.sydato.android.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeDeserializer;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DateUtil;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Response;
import stubserver.LocalBackend;

/**
 * The launch's space check (SpaceUpdater) against the local backend: the app's host settings reach
 * it, the space comes with its theme and icons, and an organiser's edit makes the space newer.
 * SpacesApi, Space and SpaceUpdater are not in the build yet; until they are, the calls are made
 * here with the paths of SpacesApi.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceCheckBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final Gson gson = new GsonBuilder().registerTypeAdapter(AppTheme.class, new AppThemeDeserializer()).create();

    private JsonObject getSpace(String uid) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (Response response = backend.call("GET", Settings.getAPIHost(context) + "/service/v4/spaces/" + uid + "/", null, Collections.emptyMap())) {
            assertEquals(200, response.code());
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void theSpaceComesWithItsThemeAndIconsAndAnEditMakesItNewer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(backend.server().getBaseUrl(), Settings.getAPIHost(context));
        assertEquals(backend.server().getBaseUrl() + "/media", Settings.getStaticHost(context));

        JsonObject space = getSpace("sydatodemo");
        assertEquals("Sydato Events", space.get("name").getAsString());
        AppTheme theme = gson.fromJson(space.get("theme"), AppTheme.class);
        assertEquals(Color.parseColor("#1E6FD9"), (int) theme.get(ThemeColor.NAVBAR_BGD));

        String iconUrl = space.getAsJsonArray("icon_image").get(0).getAsJsonObject().get("url").getAsString();
        try (Response icon = backend.call("GET", iconUrl, null, Collections.emptyMap())) {
            Bitmap bitmap = BitmapFactory.decodeStream(icon.body().byteStream());
            assertEquals(64, bitmap.getWidth());
        }

        DateTime before = DateUtil.builderTimeStringToDateTime(space.get("last_updated").getAsString());
        backend.store().updateSpace("sydatodemo", new JsonParser().parse("{\"theme\": {\"navbar_bgd\": \"#D93025\"}}").getAsJsonObject());

        JsonObject updated = getSpace("sydatodemo");
        assertTrue(DateUtil.builderTimeStringToDateTime(updated.get("last_updated").getAsString()).isAfter(before));
        assertEquals(Color.parseColor("#D93025"), (int) gson.fromJson(updated.get("theme"), AppTheme.class).get(ThemeColor.NAVBAR_BGD));
    }

    @Test
    public void anUnknownSpaceIsNotFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (Response response = backend.call("GET", Settings.getAPIHost(context) + "/service/v4/spaces/no-such-space/", null, Collections.emptyMap())) {
            assertEquals(404, response.code());
        }
    }
}
