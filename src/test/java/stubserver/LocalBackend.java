/*
 * A JUnit rule that runs the stub server around each test and directs the app and the twitter4j
 * client at it. Its public constructor writes the settings through SharedPreferences, so it needs
 * an existing application; beforeAppStart() instead writes the preferences XML directly. call()
 * sends a JSON request with OkHttp, for tests that talk to the server themselves.
 */
package stubserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sydato.android.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Starts the local backend (stubs/stubserver) on a loopback address of its own and points the
 * app's hosts at it the way a tester would: the EXTERNAL environment and "host_ip".
 */
public class LocalBackend extends ExternalResource {

    /**
     * Set by before() and null until then, so server() and store() only give a server inside a
     * test.
     */
    private StubServer server;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Picks which of the two ways before() stores the settings.
     */
    private final boolean beforeAppStart;

    public LocalBackend() {
        this(false);
    }

    private LocalBackend(boolean beforeAppStart) {
        this.beforeAppStart = beforeAppStart;
    }

    /**
     * For a test that starts the app itself (@LazyApplication(LazyLoad.ON)): the settings are
     * written to the app's preferences file before its process starts, as the settings screen of
     * an earlier run leaves them, so the application class reads them when it is created.
     */
    public static LocalBackend beforeAppStart() {
        return new LocalBackend(true);
    }

    @Override
    protected void before() throws IOException {
        server = StubServer.startOnFreeLoopbackAddress();
        // twitter4j's own settings point its client at the server's Twitter stand-in.
        String twitter = server.getBaseUrl() + "/twitter/";
        System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
        if (beforeAppStart) {
            // Robolectric's data directory of the package; "External" is hosts.xml's EXTERNAL.
            String pkg = R.class.getPackage().getName();
            File prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(pkg + "-dataDir")
                    .resolve("shared_prefs").resolve(pkg + "_preferences.xml").toFile();
            prefs.getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(prefs), StandardCharsets.UTF_8)) {
                // The same XML that SharedPreferences writes, so the app reads it as its own saved
                // settings.
                out.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                        + "    <string name=\"api_environment\">External</string>\n"
                        + "    <string name=\"host_ip\">" + server.getHost() + "</string>\n</map>\n");
            }
            // Skips the write through the application below, which would create the application
            // early.
            return;
        }
        // commit() writes synchronously, so the values are stored before the test body runs.
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_environment", context.getString(R.string.EXTERNAL))
                .putString("host_ip", server.getHost())
                .commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.getStore();
    }

    public Response call(String method, String url, String json, Map<String, String> headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        // headers must not be null; header() replaces any earlier value of the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        // Runs synchronously; the caller must close the Response.
        return client.newCall(request.build()).execute();
    }
}
