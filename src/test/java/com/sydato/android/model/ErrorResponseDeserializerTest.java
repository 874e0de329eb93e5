/*
 * Checks that a Gson instance with ErrorResponseDeserializer registered turns server error JSON
 * into ErrorResponse objects. The numeric "code" picks the error kind and its string resource,
 * while reason, server_time, message and data are read alongside it. Both tests share the one Gson
 * field and only read JSON into ErrorResponse.class.
 */
package com.sydato.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorResponseDeserializerTest {

    /**
     * The adapter is registered for ErrorResponse.class, so each fromJson call below that asks for
     * that type goes through ErrorResponseDeserializer.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer())
            .create();

    @Test
    public void theServerCodePicksTheErrorKindAndItsMessage() {
        ErrorResponse notAuthorized = gson.fromJson(
                "{\"code\": 3, \"message\": \"expired\", \"reason\": \"token expired\", \"server_time\": 1500000000}",
                ErrorResponse.class);
        assertEquals(ErrorResponse.TYPE.NOT_AUTHORIZED, notAuthorized.getType());
        assertEquals(R.string.NOT_AUTHORIZED, notAuthorized.getStringId());
        assertEquals("token expired", notAuthorized.getReason());
        assertEquals(1500000000L, notAuthorized.getServerTime());

        ErrorResponse tooMany = gson.fromJson("{\"code\": 11}", ErrorResponse.class);
        assertEquals(ErrorResponse.TYPE.TOO_MANY_REQUESTS, tooMany.getType());

        // The cast makes the test fail with a ClassCastException unless code 9 yields the
        // ErrorDoesNotExistData subtype that carries the nested "data" object.
        ErrorResponse.ErrorDoesNotExistData missing = (ErrorResponse.ErrorDoesNotExistData) gson.fromJson(
                "{\"code\": 9, \"data\": {\"first_name\": \"Ada\", \"gender\": \"f\"}}", ErrorResponse.class);
        assertEquals("Ada", missing.getData().getFirstName());
        assertEquals("f", missing.getData().getGender());
        // Fields the server leaves out read as empty text.
        assertEquals("", missing.getData().getEmail());
    }

    @Test
    public void aCodeWithNoErrorKindIsAnUnknownError() {
        // Code 4 maps to no kind, so the type falls back to UNKNOWN_ERROR while the server's
        // message is still kept.
        ErrorResponse unknown = gson.fromJson("{\"code\": 4, \"message\": \"try later\"}", ErrorResponse.class);
        assertEquals(ErrorResponse.TYPE.UNKNOWN_ERROR, unknown.getType());
        assertEquals("try later", unknown.getMessage());
    }
}
