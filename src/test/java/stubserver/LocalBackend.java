package stubserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sydato.android.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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

    private StubServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void before() throws IOException {
        server = StubServer.startOnFreeLoopbackAddress();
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
        for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        return client.newCall(request.build()).execute();
    }
}
