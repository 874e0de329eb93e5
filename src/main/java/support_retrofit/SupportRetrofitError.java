/*
 * Factory turns a Retrofit 2 result into a SupportRetrofitError through one of two overloads. An
 * unsuccessful response becomes an HTTP error carrying a rebuilt Retrofit 1.9 Response. An
 * IOException becomes a network error with no url or response. Both errors carry the converter
 * given to the Factory, so the kept body can be converted later.
 */
package support_retrofit;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import support_retrofit.client.Header;
import support_retrofit.client.Response;
import support_retrofit.converter.Converter;
import support_retrofit.mime.TypedByteArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A Retrofit 1.9 RetrofitError made from a failed Retrofit 2 call, so that code written for the
 * older stack (ApiUtil.parseError, isNetworkError, getBodyAs) handles both. It belongs to the
 * project's build of support_retrofit (the relocated Retrofit 1.9), whose RetrofitError
 * constructor is package-private.
 */
public class SupportRetrofitError extends RetrofitError {
    SupportRetrofitError(String message, String url, Response response, Converter converter, Kind kind, Throwable exception) {
        super(message, url, response, converter, null, kind, exception);
    }

    public static class Factory {
        private final Converter converter;

        public Factory(Converter converter) {
            this.converter = converter;
        }

        /** An HTTP error: the status, reason, headers and error body of the response are kept. */
        public SupportRetrofitError toRetrofitError(retrofit2.Response<?> response) {
            String url = response.raw().request().url().toString();
            List<Header> headers = new ArrayList<>();
            Headers responseHeaders = response.headers();
            // Headers are copied by index, so repeated names and their order are kept.
            for (int i = 0; i < responseHeaders.size(); i++) {
                headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
            }
            TypedByteArray body = null;
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    MediaType type = errorBody.contentType();
                    // A body without a content type is labelled application/octet-stream, and
                    // bytes reads the whole error body into memory.
                    body = new TypedByteArray(type != null ? type.toString() : "application/octet-stream", errorBody.bytes());
                } catch (IOException e) {
                    // If reading fails, the error is still built, just without a body.
                    body = null;
                }
            }
            Response oldResponse = new Response(url, response.code(), response.message(), headers, body);
            // The message joins code and reason, for example "404 Not Found".
            return new SupportRetrofitError(response.code() + " " + response.message(), url, oldResponse, converter, Kind.HTTP, null);
        }

        /** A network error: the call failed before a response came. */
        public SupportRetrofitError toRetrofitError(IOException exception) {
            // No response exists, so url and response stay null and the IOException is kept as the
            // cause.
            return new SupportRetrofitError(exception.getMessage(), null, null, converter, Kind.NETWORK, exception);
        }
    }
}
