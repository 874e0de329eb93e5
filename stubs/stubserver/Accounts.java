package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the people who have
 * an account, from the data set's users.json, and those who sign up. It keeps their passwords (an
 * invited account starts with a temporary one), the outside accounts linked to them, the sessions
 * it issues (JWTs, and the legacy GBST tokens the app trades for one), the mails it would send
 * (password resets, invites) and the guides each person has registered for. users.json also holds
 * what the outside sign-in services (Facebook, Google, Twitter, LinkedIn) would say of the tokens
 * they issued ("providers"), which these services can't be asked here, and the organisations'
 * single sign-on logins ("sso" of a user). All methods are synchronized.
 */
public final class Accounts {

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> providers = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> legacyTokens = new HashMap<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private final Map<Integer, Set<String>> registrations = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;
    private long nextAccountId = 1;

    /** New users get ids after lastPersonId, the guides' attendees' last. */
    Accounts(File file, int lastPersonId) throws IOException {
        nextUserId = lastPersonId + 1;
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = Http.GSON.fromJson(reader, JsonObject.class);
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            nextUserId = Math.max(nextUserId, user.get("id").getAsInt() + 1);
            if (!user.has("accounts")) user.add("accounts", new JsonArray());
            for (JsonElement account : user.getAsJsonArray("accounts")) {
                account.getAsJsonObject().addProperty("id", nextAccountId++);
            }
            user.addProperty("updated", System.currentTimeMillis());
            users.put(key(user.get("email").getAsString()), user);
        }
        for (Map.Entry<String, JsonElement> provider : data.getAsJsonObject("providers").entrySet()) {
            List<JsonObject> profiles = new ArrayList<>();
            for (JsonElement profile : provider.getValue().getAsJsonArray()) profiles.add(profile.getAsJsonObject());
            providers.put(provider.getKey(), profiles);
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** A new random token (hex). */
    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // ---- users

    synchronized JsonObject user(String email) {
        return email == null ? null : users.get(key(email));
    }

    /** The user whose account with this outside service has this id there, or null. */
    /** Everyone with an account. */
    synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    synchronized JsonObject userWithAccount(String provider, String uuid) {
        for (JsonObject user : users.values()) {
            if (account(user, provider, uuid) != null) return user;
        }
        return null;
    }

    private static JsonObject account(JsonObject user, String provider, String uuid) {
        for (JsonElement account : user.getAsJsonArray("accounts")) {
            JsonObject linked = account.getAsJsonObject();
            if (linked.get("provider").getAsString().equals(provider) && linked.get("uuid").getAsString().equals(uuid)) {
                return linked;
            }
        }
        return null;
    }

    /** Signs a user up; null when the address has an account already. */
    synchronized JsonObject createUser(String email, String password, String firstName, String lastName, String gender) {
        if (users.containsKey(key(email))) return null;
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("email", email.trim());
        if (password != null) user.addProperty("password", password);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("gender", gender == null || gender.isEmpty() ? "unspecified" : gender);
        user.add("accounts", new JsonArray());
        user.addProperty("updated", System.currentTimeMillis());
        users.put(key(email), user);
        return user;
    }

    /** Whether the password opens the account: its own password, or the temporary one of an invite. */
    synchronized boolean passwordMatches(JsonObject user, String password) {
        return password != null && (password.equals(string(user, "password")) || password.equals(string(user, "temporary_password")));
    }

    /** The account still has the temporary password of an invite, to be changed on first login. */
    synchronized boolean passwordChangeNeeded(JsonObject user) {
        return string(user, "temporary_password") != null;
    }

    synchronized void setPassword(JsonObject user, String password) {
        user.addProperty("password", password);
        user.remove("temporary_password");
        user.addProperty("updated", System.currentTimeMillis());
    }

    /** Changes the profile fields given (null leaves one as it is). */
    synchronized void updateProfile(JsonObject user, String firstName, String lastName, String phoneNumber,
                                    String gender, String company, String position, String website, String contactEmail) {
        String[][] fields = {{"first_name", firstName}, {"last_name", lastName}, {"phone_number", phoneNumber},
                {"gender", gender}, {"company", company}, {"position", position}, {"website", website},
                {"contact_email", contactEmail}};
        for (String[] field : fields) {
            if (field[1] != null) user.addProperty(field[0], field[1]);
        }
        user.addProperty("updated", System.currentTimeMillis());
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // ---- outside sign-in services

    /**
     * What the service says of the token in these credentials (its "access_token", or Twitter's
     * "oauth_token" with its secret): the person's profile there, or null for a token it never
     * issued.
     */
    synchronized JsonObject providerProfile(String provider, JsonObject credentials) {
        List<JsonObject> profiles = providers.get(provider);
        if (profiles == null || credentials == null) return null;
        for (JsonObject profile : profiles) {
            boolean matches = profile.has("access_token")
                    ? profile.get("access_token").equals(credentials.get("access_token"))
                    : profile.get("oauth_token").equals(credentials.get("oauth_token"))
                    && profile.get("oauth_token_secret").equals(credentials.get("oauth_token_secret"));
            if (matches) return profile;
        }
        return null;
    }

    /** The people the service knows (their profiles there), for the Twitter stand-in ({@link Twitter}). */
    synchronized List<JsonObject> providerProfiles(String provider) {
        return providers.containsKey(provider) ? new ArrayList<>(providers.get(provider)) : new ArrayList<>();
    }

    /** Links the service's account (its profile) to the user; the linked account as the app reads it. */
    synchronized JsonObject link(JsonObject user, String provider, JsonObject profile) {
        JsonObject linked = account(user, provider, profile.get("uuid").getAsString());
        if (linked == null) {
            linked = new JsonObject();
            linked.addProperty("id", nextAccountId++);
            linked.addProperty("provider", provider);
            linked.add("uuid", profile.get("uuid"));
            linked.addProperty("name", string(profile, "first_name") + " " + string(profile, "last_name"));
            linked.add("email", profile.get("email"));
            linked.add("screen_name", profile.get("screen_name"));
            user.getAsJsonArray("accounts").add(linked);
            user.addProperty("updated", System.currentTimeMillis());
        }
        return linked;
    }

    synchronized boolean unlink(JsonObject user, String provider, String uuid) {
        JsonObject linked = account(user, provider, uuid);
        if (linked == null) return false;
        user.getAsJsonArray("accounts").remove(linked);
        user.addProperty("updated", System.currentTimeMillis());
        return true;
    }

    /** The user whose single sign-on login at this space's organisation this is, or null. */
    synchronized JsonObject ssoUser(String spaceUid, String username, String password) {
        for (JsonObject user : users.values()) {
            JsonObject sso = user.getAsJsonObject("sso");
            if (sso != null && sso.get("space").getAsString().equals(spaceUid)
                    && sso.get("username").getAsString().equals(username) && sso.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    // ---- sessions

    /** Starts a session: the JWT, which the app sends back as "JWT <token>" in Authorization. */
    synchronized String signIn(JsonObject user) {
        // The session is keyed by the whole "JWT <token>" header value, which is what sessionUser
        // and signOut look up. The token is random hex, not a signed JSON Web Token, and it
        // carries no expiry: only signOut ends the session.
        String token = newToken();
        sessions.put("JWT " + token, key(user.get("email").getAsString()));
        return token;
    }

    /** A legacy session token of the user (GBST), which get-jwt-for-auth-user trades for a JWT. */
    synchronized String legacyToken(JsonObject user) {
        String token = newToken();
        legacyTokens.put(token, key(user.get("email").getAsString()));
        return token;
    }

    /** Trades a legacy token ("GBST <token>") for a new JWT of its user, once; null when unknown. */
    synchronized String tradeLegacyToken(String authorization) {
        if (authorization == null || !authorization.startsWith("GBST ")) return null;
        String email = legacyTokens.remove(authorization.substring("GBST ".length()));
        return email == null ? null : signIn(users.get(email));
    }

    /** Starts a session for someone the data set knows by address (a user or a guide's attendee). */
    synchronized String openSession(String email) {
        String token = "JWT " + newToken();
        sessions.put(token, key(email));
        return token;
    }

    /** The e-mail address of the session an Authorization header names ("JWT <token>", or the bare token SSOLoginActivity sends), or null. */
    synchronized String sessionUser(String authorization) {
        return authorization == null ? null : sessions.get(authorization.startsWith("JWT ") ? authorization : "JWT " + authorization);
    }

    synchronized boolean signOut(String authorization) {
        return authorization != null && sessions.remove(authorization) != null;
    }

    // ---- mail and guide attendance

    /** Remembers a password reset link mailed to the user. */
    synchronized void mailPasswordReset(JsonObject user) {
        // Nothing is mailed. The mail, with a fresh random reset token, only joins the outbox
        // list, where getOutbox can read it.
        JsonObject mail = new JsonObject();
        mail.addProperty("kind", "password_reset");
        mail.add("to", user.get("email"));
        mail.addProperty("reset_token", newToken());
        outbox.add(mail);
    }

    /**
     * Mails the guide's invite again. An invited address without an account gets one, and an
     * account still on a temporary password a new one, which the mail carries.
     */
    synchronized void mailInvite(int guideId, String email) {
        JsonObject user = user(email);
        if (user == null) user = createUser(email, null, "", "", null);
        JsonObject mail = new JsonObject();
        mail.addProperty("kind", "invite");
        mail.add("to", user.get("email"));
        mail.addProperty("guide_id", guideId);
        if (string(user, "password") == null || passwordChangeNeeded(user)) {
            String temporary = newToken().substring(0, 10);
            user.addProperty("temporary_password", temporary);
            mail.addProperty("temporary_password", temporary);
        }
        outbox.add(mail);
    }

    /** The mails sent so far, oldest first. */
    public synchronized List<JsonObject> getOutbox() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject mail : outbox) copy.add(mail.deepCopy());
        return copy;
    }

    synchronized void register(int guideId, String email) {
        registrations.computeIfAbsent(guideId, id -> new HashSet<>()).add(key(email));
    }

    /** The addresses of the people registered as attendees of the guide. */
    public synchronized Set<String> getRegisteredAttendees(int guideId) {
        return new HashSet<>(registrations.getOrDefault(guideId, new HashSet<>()));
    }

    // ---- JSON as the app reads it

    /** A user as rest.model.User reads it. */
    synchronized JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        json.add("id", user.get("id"));
        json.addProperty("user_id", user.get("id").getAsString());
        json.add("firstName", user.get("first_name"));
        json.add("lastName", user.get("last_name"));
        json.add("email", user.get("email"));
        json.add("gender", user.get("gender"));
        json.add("headline", user.get("position"));
        json.add("phone_number", user.get("phone_number"));
        json.add("updated", user.get("updated"));
        json.add("accounts", user.getAsJsonArray("accounts").deepCopy());
        JsonObject profile = new JsonObject();
        profile.add("company", user.get("company"));
        profile.add("position", user.get("position"));
        profile.add("website", user.get("website"));
        profile.add("contact_email", user.get("contact_email"));
        json.add("app_profile", profile);
        return json;
    }
}
