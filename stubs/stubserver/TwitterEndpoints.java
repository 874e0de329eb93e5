/*
 * Twitter's OAuth 1.0a and REST 1.1 routes, answered only in part: the signature is checked, but
 * several parameters, checks and per-tweet and per-user values that Twitter gives are absent or
 * fixed here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): stands in for
 * Twitter's OAuth 1.0a and REST API 1.1, which can't be had here, answered from {@link Twitter}:
 * the calls that the app's twitter4j client makes (TwitterLoginActivity's request and access
 * tokens, the authorisation page its web view opens, the screen name, the Twitter module's search
 * and user timeline, a posted tweet). Every call is signed as OAuth 1.0a signs (HMAC-SHA1 over
 * method, URL and parameters with the app's and the token's secrets) and checked so. twitter4j is
 * pointed here by its own system properties (twitter4j.restBaseURL = base + "/twitter/1.1/",
 * twitter4j.oauth.requestTokenURL, authorizationURL, authenticationURL, accessTokenURL = base +
 * "/twitter/oauth/..."). README lists the routes.
 */
final class TwitterEndpoints {

    private static final String API = "/twitter/1.1/";
    private static final DateTimeFormatter CREATED_AT = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
            .withZone(ZoneOffset.UTC);
    /** Twitter's errors: the request is not signed by a known app and token, no such page, a parameter is missing. */
    private static final int COULD_NOT_AUTHENTICATE = 32, PAGE_DOES_NOT_EXIST = 34, INVALID_TOKEN = 89, MISSING_PARAMETER = 170;

    private final Twitter twitter;

    TwitterEndpoints(Store store) {
        this.twitter = store.twitter;
    }

    void register(StubServer server) {
        server.route("POST", "/twitter/oauth/request_token", (request, path) -> {
            Map<String, String> oauth = signed(request);
            if (oauth == null || oauth.containsKey("oauth_token")) return error(401, COULD_NOT_AUTHENTICATE, "Could not authenticate you.");
            JsonObject token = twitter.newRequestToken(twitter.app(oauth.get("oauth_consumer_key")), oauth.get("oauth_callback"));
            return form("oauth_token", token.get("token").getAsString(), "oauth_token_secret", token.get("secret").getAsString(),
                    "oauth_callback_confirmed", "true");
        });
        server.route("GET", "/twitter/oauth/(authenticate|authorize)", (request, path) -> authorisePage(request.query.get("oauth_token"), 200, null));
        // Twitter's own authorisation page signs people in its own way and asks them to allow the
        // app; this form takes a screen name and password and, when they match, redirects straight
        // to the callback Twitter.authorise returns.
        server.route("POST", "/twitter/oauth/(authenticate|authorize)", (request, path) -> {
            Map<String, String> fields = request.formFields();
            String callback = twitter.authorise(fields.get("oauth_token"), fields.get("screen_name"), fields.get("password"));
            if (callback == null) return authorisePage(fields.get("oauth_token"), 401, "Unknown screen name or password.");
            return Http.redirect(callback);
        });
        server.route("POST", "/twitter/oauth/access_token", (request, path) -> {
            Map<String, String> oauth = signed(request);
            String verifier = request.form().getOrDefault("oauth_verifier", oauth == null ? null : oauth.get("oauth_verifier"));
            JsonObject token = oauth == null ? null : twitter.requestToken(oauth.get("oauth_token"));
            JsonObject person = token == null || !token.get("consumer_key").getAsString().equals(oauth.get("oauth_consumer_key"))
                    ? null : twitter.exchange(oauth.get("oauth_token"), verifier);
            if (person == null) return error(401, INVALID_TOKEN, "Invalid or expired token.");
            return form("oauth_token", person.get("oauth_token").getAsString(), "oauth_token_secret", person.get("oauth_token_secret").getAsString(),
                    "user_id", person.get("uuid").getAsString(), "screen_name", person.get("screen_name").getAsString());
        });
        server.route("GET", API + "account/verify_credentials\\.json", (request, path) -> {
            JsonObject person = signedPerson(request);
            return person == null ? error(401, INVALID_TOKEN, "Invalid or expired token.") : Http.json(user(request, person));
        });
        server.route("GET", API + "search/tweets\\.json", (request, path) -> {
            if (signedPerson(request) == null) return error(401, INVALID_TOKEN, "Invalid or expired token.");
            String query = request.query.get("q");
            // Twitter's search also honours since_id, result_type, lang and other filters; this
            // route reads only q, count and max_id.
            if (query == null || query.trim().isEmpty()) return error(400, MISSING_PARAMETER, "Missing required parameter: q.");
            int count = Math.max(1, Math.min(100, request.intQuery("count", 15)));
            List<JsonObject> found = twitter.search(query, longQuery(request, "max_id"));
            JsonArray statuses = new JsonArray();
            for (JsonObject tweet : found.subList(0, Math.min(count, found.size()))) statuses.add(status(request, tweet));
            JsonObject metadata = new JsonObject();
            // completed_in and since_id are fixed at zero here, where Twitter reports the time the
            // search took and the since_id that was asked for.
            metadata.addProperty("completed_in", 0.0);
            long maxId = found.isEmpty() ? 0 : found.get(0).get("id").getAsLong();
            metadata.addProperty("max_id", maxId);
            metadata.addProperty("max_id_str", String.valueOf(maxId));
            metadata.addProperty("since_id", 0);
            metadata.addProperty("since_id_str", "0");
            metadata.addProperty("query", Http.encode(query));
            metadata.addProperty("refresh_url", "?since_id=" + maxId + "&q=" + Http.encode(query) + "&include_entities=1");
            metadata.addProperty("count", count);
            if (found.size() > count) {
                // The next page: the tweets older than this page's last.
                metadata.addProperty("next_results", "?max_id=" + (found.get(count - 1).get("id").getAsLong() - 1) + "&q="
                        + Http.encode(query) + "&count=" + count + "&include_entities=1");
            }
            JsonObject answer = new JsonObject();
            answer.add("statuses", statuses);
            answer.add("search_metadata", metadata);
            return Http.json(answer);
        });
        server.route("GET", API + "statuses/user_timeline\\.json", (request, path) -> {
            JsonObject signedIn = signedPerson(request);
            if (signedIn == null) return error(401, INVALID_TOKEN, "Invalid or expired token.");
            // The app sends the module's "@name" filter as the screen name.
            String screenName = request.query.get("screen_name");
            // Only screen_name picks the person here; Twitter also accepts user_id and honours
            // since_id, both of which this route ignores.
            JsonObject person = screenName == null ? signedIn : twitter.person("screen_name", screenName.replaceFirst("^@", ""));
            if (person == null) return error(404, PAGE_DOES_NOT_EXIST, "Sorry, that page does not exist.");
            int count = Math.max(1, Math.min(200, request.intQuery("count", 20)));
            int page = Math.max(1, request.intQuery("page", 1));
            List<JsonObject> tweets = twitter.byPerson(person, longQuery(request, "max_id"));
            JsonArray answer = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(page * count, tweets.size()); i++) answer.add(status(request, tweets.get(i)));
            return Http.json(answer);
        });
        server.route("POST", API + "statuses/update\\.json", (request, path) -> {
            JsonObject person = signedPerson(request);
            if (person == null) return error(401, INVALID_TOKEN, "Invalid or expired token.");
            String text = request.form().get("status");
            // Twitter refuses a status that repeats the person's last one (code 187) or is too
            // long; this route posts any text that is not blank.
            if (text == null || text.trim().isEmpty()) return error(400, MISSING_PARAMETER, "Missing required parameter: status.");
            return Http.json(status(request, twitter.post(person, text)));
        });
    }

    /** The page where a person authorises the app's request token with their screen name and password. */
    private Http.Reply authorisePage(String token, int status, String message) {
        JsonObject requestToken = twitter.requestToken(token);
        if (requestToken == null) return error(404, INVALID_TOKEN, "Invalid or expired token.");
        String html = "<html><head><title>Authorise " + twitter.app(requestToken.get("consumer_key").getAsString()).get("name").getAsString()
                + "</title></head><body>" + (message == null ? "" : "<p>" + message + "</p>")
                + "<form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"/>"
                + "<input name=\"screen_name\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Authorise app</button></form></body></html>";
        return new Http.Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The person whose access token signs the request, or null when it is not signed by a registered app and an access token. */
    private JsonObject signedPerson(Http.Request request) {
        Map<String, String> oauth = signed(request);
        return oauth == null || !oauth.containsKey("oauth_token") ? null : twitter.person("oauth_token", oauth.get("oauth_token"));
    }

    /**
     * The OAuth parameters of the Authorization header when the request is signed by a registered
     * app (and the token it names, if any): the HMAC-SHA1, keyed by the app's and the token's
     * secrets, of the method, the URL without its query and the sorted, percent-encoded OAuth,
     * query and form parameters. Null when not.
     */
    private Map<String, String> signed(Http.Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return null;
        Map<String, String> oauth = new LinkedHashMap<>();
        for (String pair : header.substring("OAuth ".length()).split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) oauth.put(Http.decode(pair.substring(0, eq).trim()), Http.decode(pair.substring(eq + 1).trim().replaceAll("^\"|\"$", "")));
        }
        JsonObject app = twitter.app(oauth.get("oauth_consumer_key"));
        String tokenSecret = oauth.containsKey("oauth_token") ? twitter.tokenSecret(oauth.get("oauth_token")) : "";
        // Twitter also refuses an oauth_timestamp too far from its clock and an oauth_nonce it has
        // already seen; this check looks only at the consumer key, the token, the method and the
        // signature.
        if (app == null || tokenSecret == null || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) return null;
        List<String> parameters = new ArrayList<>();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (!entry.getKey().equals("oauth_signature") && !entry.getKey().equals("realm")) parameters.add(percent(entry.getKey()) + "=" + percent(entry.getValue()));
        }
        addPairs(parameters, request.rawQuery);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) addPairs(parameters, request.bodyText());
        parameters.sort(null);
        String base = request.method + "&" + percent(request.base() + request.rawPath) + "&" + percent(String.join("&", parameters));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((percent(app.get("consumer_secret").getAsString()) + "&" + percent(tokenSecret))
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = mac.doFinal(base.getBytes(StandardCharsets.UTF_8));
            byte[] sent = Base64.getDecoder().decode(String.valueOf(oauth.get("oauth_signature")));
            return MessageDigest.isEqual(expected, sent) ? oauth : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The "name=value" pairs of a query or form, each part percent-encoded as OAuth encodes it. */
    private static void addPairs(List<String> parameters, String pairs) {
        if (pairs == null) return;
        for (String pair : pairs.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            parameters.add(percent(Http.decode(eq < 0 ? pair : pair.substring(0, eq))) + "=" + percent(eq < 0 ? "" : Http.decode(pair.substring(eq + 1))));
        }
    }

    /** A tweet as the REST API gives it (its text as "full_text" when the client asks tweet_mode=extended). */
    private JsonObject status(Http.Request request, JsonObject tweet) {
        JsonObject status = new JsonObject();
        status.addProperty("created_at", CREATED_AT.format(Instant.ofEpochMilli(tweet.get("created").getAsLong())));
        status.add("id", tweet.get("id"));
        status.addProperty("id_str", tweet.get("id").getAsString());
        String text = tweet.get("text").getAsString();
        status.addProperty("extended".equals(request.query.getOrDefault("tweet_mode", request.form().get("tweet_mode"))) ? "full_text" : "text", text);
        JsonArray range = new JsonArray();
        range.add(0);
        range.add(text.codePointCount(0, text.length()));
        status.add("display_text_range", range);
        // truncated, the retweet and favourite counts, favorited, retweeted and lang are fixed
        // here, where Twitter gives each tweet's own values and detects its language.
        status.addProperty("truncated", false);
        status.addProperty("source", "<a href=\"" + request.base() + "\" rel=\"nofollow\">Twitter stand-in</a>");
        status.add("user", user(request, twitter.person("uuid", tweet.get("uuid").getAsString())));
        status.addProperty("retweet_count", 0);
        status.addProperty("favorite_count", 0);
        status.addProperty("favorited", false);
        status.addProperty("retweeted", false);
        status.addProperty("lang", "en");
        return status;
    }

    /** A Twitter person as the REST API gives them; the profile image is a PNG of this server in a colour of their own. */
    private JsonObject user(Http.Request request, JsonObject person) {
        JsonObject user = new JsonObject();
        user.addProperty("id", person.get("uuid").getAsLong());
        user.add("id_str", person.get("uuid"));
        user.addProperty("name", person.get("first_name").getAsString() + " " + person.get("last_name").getAsString());
        user.add("screen_name", person.get("screen_name"));
        // protected and verified are always false here, and the profile image is a plain colour
        // taken from the screen name's hash rather than a picture the person uploaded.
        user.addProperty("protected", false);
        user.addProperty("verified", false);
        user.addProperty("statuses_count", twitter.count(person));
        String image = Endpoints.imageUrl(request, String.format("%06X", person.get("screen_name").getAsString().hashCode() & 0xFFFFFF), 48, 48);
        user.addProperty("profile_image_url", image);
        user.addProperty("profile_image_url_https", image);
        return user;
    }

    private static long longQuery(Http.Request request, String name) {
        try {
            return Long.parseLong(request.query.get(name));
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    /** An OAuth answer: form-encoded fields. */
    private static Http.Reply form(String... fields) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) body.append(i == 0 ? "" : "&").append(percent(fields[i])).append('=').append(percent(fields[i + 1]));
        return new Http.Reply(200, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An error as Twitter gives it: {"errors": [{"code", "message"}]}. */
    private static Http.Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return Http.json(status, answer);
    }

    /** OAuth's percent-encoding (RFC 3986: all but letters, digits and "-._~"). */
    private static String percent(String value) {
        return Http.encode(value).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
