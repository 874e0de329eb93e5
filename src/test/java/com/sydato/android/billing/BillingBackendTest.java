/*
 * Registers a device with the local backend through a raw POST and keeps the returned sdid and
 * secret as a BillingKey. It then posts pings signed the same way the app signs them. ping() keeps
 * the signed body apart from the sent body, so a test can sign one body and send another. The
 * backend's store is read afterwards to see what it kept. register() has to run first in each
 * test, because every ping needs the key it returns.
 */
package com.sydato.android.billing;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.app.activity.settings.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import stubserver.LocalBackend;

/**
 * Billing pings against the local backend, which meters them: the device registers, signs its
 * pings with BillingPingSigner over the URL, method and body (as GBInterceptor assembles them),
 * and the server keeps each signed ping once. The requests are made here as BillingApi,
 * GBInterceptor and BillingManager make them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final Gson gson = new Gson();

    private String host() {
        return Settings.getAPIHost(RuntimeEnvironment.getApplication());
    }

    /**
     * Posts a RegisterPayload as JSON with no extra headers, checks for 200 before reading the
     * body, and builds the key from the answer's "sdid" and "secret" fields.
     */
    private BillingKey register() throws Exception {
        RegisterPayload payload = new RegisterPayload();
        payload.setAppUid("sydato-events");
        payload.setDeviceId("device-1");
        try (Response response = backend.call("POST", host() + "/api/device/register/", gson.toJson(payload), Collections.emptyMap())) {
            assertEquals(200, response.code());
            JsonObject key = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return new BillingKey(key.get("sdid").getAsString(), key.get("secret").getAsString());
        }
    }

    /**
     * Signs the string URL + "POST" + signedBody, for example host +
     * "/api/device/ping-guide/POST{...json...}". It sends the signature under GB-PAYLOAD-SIGN and
     * the device id under GB-SDID, and returns only the status code; the response is closed by the
     * try block.
     */
    private int ping(BillingKey key, String signedBody, String sentBody) throws Exception {
        String url = host() + "/api/device/ping-guide/";
        Map<String, String> headers = new HashMap<>();
        headers.put("GB-SDID", key.getSDID());
        headers.put("GB-PAYLOAD-SIGN", BillingPingSigner.sign(url + "POST" + signedBody, key));
        try (Response response = backend.call("POST", url, sentBody, headers)) {
            return response.code();
        }
    }

    /**
     * Product and space are fixed; only the client ping id changes, so two pings with different
     * ids have different bodies and different signatures.
     */
    private static PingData pingData(String clientPingId) {
        PingData ping = new PingData();
        ping.setProductIdentifier("harbour-tech-summit");
        ping.setSpaceUid("sydatodemo");
        ping.setClientPingId(clientPingId);
        return ping;
    }

    @Test
    public void aSignedPingIsStoredOnce() throws Exception {
        BillingKey key = register();
        String body = gson.toJson(pingData("7"));

        // The same signed ping sent twice is answered 200 both times, yet the store keeps only one
        // copy.
        assertEquals(200, ping(key, body, body));
        assertEquals(200, ping(key, body, body));

        assertEquals(1, backend.store().getPings().size());
        JsonObject stored = backend.store().getPings().get(0);
        assertEquals("harbour-tech-summit", stored.get("guide_product_identifier").getAsString());
        assertEquals("7", stored.get("client_ping_id").getAsString());
        assertEquals(key.getSDID(), stored.get("sdid").getAsString());
    }

    @Test
    public void aPingSignedForAnotherBodyOrByAnUnknownDeviceIsRefusedWith401() throws Exception {
        BillingKey key = register();
        String body = gson.toJson(pingData("8"));

        // First a ping signed over body "8" but sent with body "9", then a device id the backend
        // never registered; both are refused and nothing is stored.
        assertEquals(401, ping(key, body, gson.toJson(pingData("9"))));
        assertEquals(401, ping(new BillingKey("unknown-device", "secret"), body, body));
        assertEquals(0, backend.store().getPings().size());
    }
}
