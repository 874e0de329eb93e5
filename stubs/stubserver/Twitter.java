/*
 * Loads the registered apps and seed tweets from one JSON file. Each seed tweet is dated
 * minutes_ago before load time, and loading fails when a tweet's author has no Twitter profile in
 * Accounts. People are looked up live in Accounts by any field, ignoring case. A request token
 * goes from newRequestToken to authorise, which adds a verifier and the person's uuid, and then to
 * exchange, which removes the token and yields the person. Tweets get ids rising from 1000, and
 * lookups scan them newest first.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): stands in for
 * Twitter's service, which can't be had here, for what the app's Twitter module asks of it through
 * twitter4j. It knows the apps registered with it (data set twitter.json: consumer key and secret,
 * callback) and Twitter's people: users.json's "twitter" providers, each with the access token
 * Twitter issues them and the password they authorise an app with. It issues request tokens,
 * verifiers once a person authorises, and trades them for that person's access token; it keeps the
 * tweets (twitter.json's, then those posted), searches them and lists a person's. All methods are
 * synchronized.
 */
final class Twitter {

    private final List<JsonObject> apps = new ArrayList<>();
    private final Accounts accounts;
    /** Newest last; each {"id", "uuid" of its author, "text", "created" (ms)}. */
    private final List<JsonObject> tweets = new ArrayList<>();
    /** Request tokens by token: {"secret", "consumer_key", "callback"}, then "verifier" and "uuid" once authorised. */
    private final Map<String, JsonObject> requestTokens = new HashMap<>();
    private long nextId = 1000;

    Twitter(File file, Accounts accounts) throws IOException {
        this.accounts = accounts;
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = Http.GSON.fromJson(reader, JsonObject.class);
        }
        for (JsonElement app : data.getAsJsonArray("apps")) apps.add(app.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("tweets")) {
            JsonObject tweet = element.getAsJsonObject();
            JsonObject person = person("screen_name", tweet.get("by").getAsString());
            if (person == null) throw new IOException("twitter.json: no Twitter person " + tweet.get("by"));
            add(person, tweet.get("text").getAsString(), now - tweet.get("minutes_ago").getAsLong() * 60000);
        }
    }

    private JsonObject add(JsonObject person, String text, long created) {
        JsonObject tweet = new JsonObject();
        tweet.addProperty("id", nextId++);
        tweet.add("uuid", person.get("uuid"));
        tweet.addProperty("text", text);
        tweet.addProperty("created", created);
        tweets.add(tweet);
        return tweet;
    }

    /** A Twitter person (users.json's "twitter" providers) whose field has this value, or null. */
    synchronized JsonObject person(String field, String value) {
        for (JsonObject person : accounts.providerProfiles("twitter")) {
            if (person.has(field) && person.get(field).getAsString().equalsIgnoreCase(value)) return person;
        }
        return null;
    }

    /** The registered app with this consumer key, or null. */
    synchronized JsonObject app(String consumerKey) {
        for (JsonObject app : apps) {
            if (app.get("consumer_key").getAsString().equals(consumerKey)) return app;
        }
        return null;
    }

    /** The secret of a request token or a person's access token, or null for a token never issued. */
    synchronized String tokenSecret(String token) {
        JsonObject requestToken = requestTokens.get(token);
        if (requestToken != null) return requestToken.get("secret").getAsString();
        JsonObject person = person("oauth_token", token);
        return person == null ? null : person.get("oauth_token_secret").getAsString();
    }

    /** A new request token for the app; the person who authorises it is sent back to the callback (the app's registered one when "oob" or none). */
    synchronized JsonObject newRequestToken(JsonObject app, String callback) {
        JsonObject token = new JsonObject();
        token.addProperty("token", accounts.newToken());
        token.addProperty("secret", accounts.newToken());
        token.add("consumer_key", app.get("consumer_key"));
        // Given "oob", Twitter itself shows the person a PIN to type into the app instead of
        // redirecting. Here the verifier always goes to a callback, which is the app's registered
        // one in that case.
        token.addProperty("callback", callback == null || "oob".equals(callback) ? app.get("callback").getAsString() : callback);
        requestTokens.put(token.get("token").getAsString(), token);
        return token;
    }

    synchronized JsonObject requestToken(String token) {
        return token == null ? null : requestTokens.get(token);
    }

    /**
     * The person with this screen name and password authorises the request token: the callback URL
     * with the token and a new verifier, or null for an unknown token or person.
     */
    synchronized String authorise(String token, String screenName, String password) {
        JsonObject requestToken = requestToken(token);
        JsonObject person = screenName == null ? null : person("screen_name", screenName.replaceFirst("^@", ""));
        if (requestToken == null || person == null || !person.has("password") || !person.get("password").getAsString().equals(password)) {
            return null;
        }
        requestToken.addProperty("verifier", accounts.newToken());
        requestToken.add("uuid", person.get("uuid"));
        String callback = requestToken.get("callback").getAsString();
        return callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + Http.encode(token)
                + "&oauth_verifier=" + Http.encode(requestToken.get("verifier").getAsString());
    }

    /** Trades an authorised request token (once) and its verifier for the person who authorised it, or null. */
    synchronized JsonObject exchange(String token, String verifier) {
        JsonObject requestToken = requestToken(token);
        if (requestToken == null || !requestToken.has("verifier") || !requestToken.get("verifier").getAsString().equals(verifier)) {
            return null;
        }
        requestTokens.remove(token);
        return person("uuid", requestToken.get("uuid").getAsString());
    }

    /** Keeps a tweet of the person, now. */
    synchronized JsonObject post(JsonObject person, String text) {
        return add(person, text, System.currentTimeMillis());
    }

    /** How many tweets the person has. */
    synchronized int count(JsonObject person) {
        return byPerson(person, Long.MAX_VALUE).size();
    }

    /**
     * The tweets (newest first, up to maxId) that hold every word of the query, as words, hashtags
     * or mentions, in any case.
     */
    synchronized List<JsonObject> search(String query, long maxId) {
        // Every kept tweet is searched whatever its age, unlike Twitter's standard search, which
        // reaches back only about seven days.
        List<String> terms = words(query);
        List<JsonObject> found = new ArrayList<>();
        for (int i = tweets.size() - 1; i >= 0; i--) {
            JsonObject tweet = tweets.get(i);
            if (tweet.get("id").getAsLong() <= maxId && !terms.isEmpty() && words(tweet.get("text").getAsString()).containsAll(terms)) {
                found.add(tweet);
            }
        }
        return found;
    }

    /** The person's tweets, newest first, up to maxId. */
    synchronized List<JsonObject> byPerson(JsonObject person, long maxId) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = tweets.size() - 1; i >= 0; i--) {
            JsonObject tweet = tweets.get(i);
            if (tweet.get("uuid").equals(person.get("uuid")) && tweet.get("id").getAsLong() <= maxId) found.add(tweet);
        }
        return found;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}_#@]+")));
        words.remove("");
        return words;
    }
}
