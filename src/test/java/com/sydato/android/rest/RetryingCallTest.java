/*
 * Checks the @Retry annotation on Retrofit calls against a MockWebServer. Each test queues
 * scripted responses, enqueues a call with the recorder callback, and awaitResult pumps the main
 * looper until that callback has put a Response or Throwable into results. The tests cover a retry
 * that succeeds, a final failure that arrives as TimeoutError, and cancel stopping both a waiting
 * retry and one in flight. GBCallAdapterFactory, built with an empty map, is added before
 * RetryCallAdapterFactory.
 */
package com.sydato.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetryingCallTest {

    interface Api {
        /**
         * count = 2 allows up to three requests, the first try plus two resends, with no delay
         * between them.
         */
        @Retry(count = 2, delay = 0, factor = 0)
        @GET("ping")
        Call<ResponseBody> ping();

        /**
         * A non-zero delay leaves a wait between the failure and the resend, and the cancellation
         * test cancels inside that wait.
         */
        @Retry(count = 1, delay = 1, factor = 0)
        @GET("ping")
        Call<ResponseBody> pingLater();
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Each call reports once, so a capacity of 4 is never reached.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
    private Api api;

    @Before
    public void setUp() throws Exception {
        // The server must be started before server.url can give the base URL.
        server.start();
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(new GBCallAdapterFactory(new HashMap<Integer, java.util.List<String>>()))
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .build()
                .create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void failedCallIsSentAgainUntilItSucceeds() throws Exception {
        // The first two requests are cut off and the third gets "pong", so the call succeeds on
        // its second retry after 3 requests.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("pong"));

        api.ping().enqueue(recorder());

        Object result = awaitResult();
        assertEquals("pong", ((Response<ResponseBody>) result).body().string());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void whenRetriesRunOutTheLastFailureArrivesAsTimeoutError() throws Exception {
        // Three cut-off requests use up the first try and both retries.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }

        api.ping().enqueue(recorder());

        Object result = awaitResult();
        assertTrue(String.valueOf(result), result instanceof TimeoutError);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void aCallCancelledWhileItsRetryWaitsIsNotSentAgain() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("pong"));

        Call<ResponseBody> call = api.pingLater();
        call.enqueue(recorder());
        // takeRequest blocks until the first request reaches the server, and the sleep gives the
        // failure time to arrive and the retry wait to begin before cancel.
        server.takeRequest();
        Thread.sleep(300);
        call.cancel();

        assertTrue(awaitResult() instanceof IOException);
        // Only the first request reached the server, so the queued "pong" was never served.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cancellingStopsTheRetryInFlight() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // NO_RESPONSE leaves the retried request hanging, and the two takeRequest calls make sure
        // it has been sent before cancel runs.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));

        Call<ResponseBody> call = api.ping();
        call.enqueue(recorder());
        server.takeRequest();
        server.takeRequest();
        call.cancel();

        assertTrue(awaitResult() instanceof IOException);
    }

    /** Retrofit hands callbacks to the main thread. */
    private Object awaitResult() throws InterruptedException {
        // It waits at most 10 seconds; on timeout poll returns null, which makes the assertion or
        // cast that follows fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results.poll();
    }

    /**
     * Stores the response or the failure in results, whichever arrives, for awaitResult to pick
     * up.
     */
    private Callback<ResponseBody> recorder() {
        return new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                results.add(response);
            }
            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                results.add(t);
            }
        };
    }
}
