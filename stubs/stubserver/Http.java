package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the local stand-in for the app's backend (see README, "stubs/stubserver"): one request
 * as the handlers see it, and the reply they give.
 */
final class Http {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {
    }

    static final class Request {
        final String method;
        final String path;
        final String rawPath;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            rawPath = exchange.getRequestURI().getRawPath();
            path = exchange.getRequestURI().getPath();
            rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    if (!query.containsKey(key)) query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = readAll(exchange.getRequestBody());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The client's IP address. */
        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The address the client used to reach this server, e.g. "http://127.3.9.4:8000". */
        String base() {
            String host = header("Host");
            if (host == null) {
                host = exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
            }
            return "http://" + host;
        }

        /** The URL as the client wrote it, which is what a signed request signs. */
        String url() {
            return base() + rawPath + (rawQuery != null ? "?" + rawQuery : "");
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON object of the body, or null when the body is no JSON object. */
        JsonObject jsonBody() {
            try {
                JsonElement element = GSON.fromJson(bodyText(), JsonElement.class);
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * The parts of a multipart/form-data body by name, as text (the account endpoints' forms);
         * empty when the body is no such form.
         */
        Map<String, String> formParts() {
            Map<String, String> parts = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> part : partBytes().entrySet()) parts.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            return parts;
        }

        /** The parts of a multipart/form-data body by name, as sent (a file part's bytes). */
        Map<String, byte[]> partBytes() {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return parts;
            String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) continue;
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
                if (!name.find()) continue;
                String value = part.substring(headersEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }

        /** The fields of an application/x-www-form-urlencoded body (a web page's form). */
        Map<String, String> formFields() {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : bodyText().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
            return fields;
        }

        /** The fields of a form-encoded body (application/x-www-form-urlencoded). */
        Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : bodyText().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return fields;
        }

        int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Where a redirect sends the client, or null. */
        String location;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        void send(HttpExchange exchange) throws IOException {
            if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
            if (location != null) exchange.getResponseHeaders().set("Location", location);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (head) {
                // A HEAD reply tells the length of what GET would send, without sending it.
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(status, -1);
            } else {
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
            exchange.close();
        }
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement json) {
        return json(200, json);
    }

    static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", message);
        return json(status, body);
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    static Reply redirect(String location) {
        Reply reply = new Reply(302, null, new byte[0]);
        reply.location = location;
        return reply;
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
