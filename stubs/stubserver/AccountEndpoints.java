package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the account endpoints,
 * answered from the {@link Accounts}. Paths, methods, headers and bodies are those of the app's
 * network.AccountApi (login, sign-up, logout, linked accounts; multipart forms of Retrofit 1.9),
 * rest.api.AccountApi (profile, password reset and change, JWT for a legacy token) and
 * attendance.util.AttendanceApi (invite-only guides), and the single sign-on pages a space's
 * sso_url opens (SSOLoginActivity). Errors carry the "code" the app's ErrorResponse reads.
 */
final class AccountEndpoints {

    private static final int INVALID_INPUT = 2, NOT_AUTHORIZED = 3, INVALID_CREDENTIALS = 5,
            ALREADY_EXISTS = 6, DOES_NOT_EXIST = 7, DOES_NOT_EXIST_DATA = 9;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final Accounts accounts;

    AccountEndpoints(Store store) {
        this.store = store;
        this.accounts = store.accounts;
    }

    void register(StubServer server) {
        server.route("POST", "/ua/v1/login/", this::login);
        server.route("POST", "/ua/v1/user/", this::createUser);
        server.route("POST", "/ua/v1/logout/", (request, path) -> accounts.signOut(request.header("Authorization"))
                ? ok(new JsonObject()) : error(401, NOT_AUTHORIZED, "Not signed in", null));
        server.route("GET", "/ua/v1/profile/", (request, path) -> {
            JsonObject user = signedIn(request);
            if (user == null) return error(401, NOT_AUTHORIZED, "Not signed in", null);
            JsonObject data = new JsonObject();
            data.add("user", accounts.userJson(user));
            return ok(data);
        });
        server.route("POST", "/ua/v1/startresetpassword/", (request, path) -> {
            JsonObject user = accounts.user(request.formParts().get("email"));
            if (user == null) return error(404, DOES_NOT_EXIST, "No account with this address", null);
            accounts.mailPasswordReset(user);
            return ok(new JsonObject());
        });
        server.route("POST", "/ua/v1/profile/account/gb/json/", this::changeCredentials);
        server.route("POST", "/api/auth/get-jwt-for-auth-user/", (request, path) -> {
            String jwt = accounts.tradeLegacyToken(request.header("Authorization"));
            if (jwt == null) return error(401, NOT_AUTHORIZED, "Unknown token", null);
            JsonObject answer = new JsonObject();
            answer.addProperty("jwt", jwt);
            return Http.json(answer);
        });
        server.route("POST", "/ua/v1/profile/account/", this::linkAccount);
        server.route("DELETE", "/ua/v1/profile/account/", (request, path) -> {
            JsonObject user = signedIn(request);
            if (user == null) return error(401, NOT_AUTHORIZED, "Not signed in", null);
            String provider = request.query.get("provider"), uuid = request.query.get("uuid");
            if (provider == null || uuid == null || !accounts.unlink(user, provider, uuid)) {
                return error(404, DOES_NOT_EXIST, "No such linked account", null);
            }
            return ok(new JsonObject());
        });
        server.route("PUT", "/api/profiles/(\\d+)/", this::saveProfile);
        server.route("GET", "/api/guides/(\\d+)/validate-attendee/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject guide = store.getGuide(Integer.parseInt(path.group(1)));
            if (guide == null || (guide.get("invite_only").getAsBoolean() && !Store.isInvited(guide, email))) {
                return Http.error(404, "Not on the guest list");
            }
            return Http.json(new JsonObject());
        });
        server.route("POST", "/api/guides/(\\d+)/validate-attendee-email/", (request, path) -> {
            String email = string(request.jsonBody(), "email");
            if (email == null || !EMAIL.matcher(email.trim()).matches()) return Http.error(400, "Not an email address");
            JsonObject guide = store.getGuide(Integer.parseInt(path.group(1)));
            if (guide == null || !Store.isInvited(guide, email.trim())) return Http.error(404, "Not on the guest list");
            JsonObject user = accounts.user(email);
            JsonObject answer = new JsonObject();
            answer.addProperty("password_change_needed", user == null || accounts.passwordChangeNeeded(user));
            return Http.json(answer);
        });
        server.route("POST", "/api/attendees/resend-invite/", (request, path) -> {
            JsonObject body = request.jsonBody();
            String email = string(body, "email");
            if (email == null || !EMAIL.matcher(email.trim()).matches() || body.get("guide_id") == null) {
                return Http.error(400, "Expected a guide and an email address");
            }
            JsonObject guide = store.getGuide(body.get("guide_id").getAsInt());
            if (guide == null || !Store.isInvited(guide, email.trim())) return Http.error(404, "Not on the guest list");
            accounts.mailInvite(guide.get("id").getAsInt(), email.trim());
            return Http.json(new JsonObject());
        });
        server.route("POST", "/api/auth/change-password/", (request, path) -> {
            JsonObject user = signedIn(request);
            if (user == null) return Http.error(401, "Not signed in");
            JsonObject body = request.jsonBody();
            String oldPassword = string(body, "old_password"), newPassword = string(body, "new_password");
            if (!accounts.passwordMatches(user, oldPassword) || newPassword == null || newPassword.isEmpty()
                    || newPassword.equals(oldPassword)) {
                return Http.error(400, "The new password must differ from the current one");
            }
            accounts.setPassword(user, newPassword);
            accounts.signOut(request.header("Authorization"));
            JsonObject answer = new JsonObject();
            answer.addProperty("jwt", accounts.signIn(user));
            return Http.json(answer);
        });
        server.route("POST", "/api/attendees/register/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject body = request.jsonBody();
            JsonObject guide = body == null || body.get("guide_id") == null ? null : store.getGuide(body.get("guide_id").getAsInt());
            if (guide == null) return Http.error(404, "No such guide");
            if (guide.get("invite_only").getAsBoolean() && !Store.isInvited(guide, email)) return Http.error(403, "Not on the guest list");
            accounts.register(guide.get("id").getAsInt(), email);
            return Http.json(new JsonObject());
        });
        server.route("GET", "/sso/([^/]+)/", (request, path) -> ssoPage(path.group(1), 200, null));
        server.route("POST", "/sso/([^/]+)/", this::ssoLogin);
    }

    /**
     * Signs in with a provider's credentials. The app's own accounts: an unknown address is
     * DOES_NOT_EXIST (the app goes on to sign-up), a wrong password INVALID_CREDENTIALS. An outside
     * service: a token it never issued is NOT_AUTHORIZED, and an account of it that is linked to no
     * one DOES_NOT_EXIST_DATA with what the service tells of the person, to sign up with.
     */
    private Http.Reply login(Http.Request request, Matcher path) {
        Map<String, String> form = request.formParts();
        String provider = form.get("provider");
        JsonObject credentials = json(form.get("credentials"));
        if (provider == null || credentials == null) return error(400, INVALID_INPUT, "Expected provider and credentials", null);
        JsonObject user;
        if ("guidebook".equals(provider)) {
            user = accounts.user(string(credentials, "email"));
            if (user == null) return error(404, DOES_NOT_EXIST, "No account with this address", null);
            if (!accounts.passwordMatches(user, string(credentials, "password"))) {
                return error(401, INVALID_CREDENTIALS, "Wrong password", null);
            }
        } else {
            JsonObject profile = accounts.providerProfile(provider, credentials);
            if (profile == null) return error(401, NOT_AUTHORIZED, "The service does not know this token", null);
            user = accounts.userWithAccount(provider, profile.get("uuid").getAsString());
            if (user == null) return error(404, DOES_NOT_EXIST_DATA, "No account is linked to this one", initialData(profile));
        }
        return signedInReply(user);
    }

    /**
     * Signs up: an account of the app's own with the address and password of the credentials, or
     * one linked to the outside service's account. An address or outside account that has an
     * account already is ALREADY_EXISTS.
     */
    private Http.Reply createUser(Http.Request request, Matcher path) {
        Map<String, String> form = request.formParts();
        String provider = form.get("provider");
        JsonObject credentials = json(form.get("credentials"));
        String firstName = form.getOrDefault("firstName", "").trim(), lastName = form.getOrDefault("lastName", "").trim();
        if (provider == null || credentials == null || firstName.isEmpty() || lastName.isEmpty()) {
            return error(400, INVALID_INPUT, "Expected provider, credentials and a full name", null);
        }
        JsonObject user;
        if ("guidebook".equals(provider)) {
            String email = string(credentials, "email"), password = string(credentials, "password");
            if (email == null || !EMAIL.matcher(email.trim()).matches() || password == null || password.isEmpty()) {
                return error(400, INVALID_INPUT, "Expected an email address and a password", null);
            }
            user = accounts.createUser(email, password, firstName, lastName, form.get("gender"));
            if (user == null) return error(409, ALREADY_EXISTS, "An account with this address exists", null);
        } else {
            JsonObject profile = accounts.providerProfile(provider, credentials);
            if (profile == null) return error(401, NOT_AUTHORIZED, "The service does not know this token", null);
            if (accounts.userWithAccount(provider, profile.get("uuid").getAsString()) != null) {
                return error(409, ALREADY_EXISTS, "This account is linked already", null);
            }
            user = accounts.createUser(profile.get("email").getAsString(), null, firstName, lastName, form.get("gender"));
            if (user == null) return error(409, ALREADY_EXISTS, "An account with this address exists", null);
            accounts.link(user, provider, profile);
        }
        return signedInReply(user);
    }

    /** Changes the password of the signed-in user, whose address and current password must match. */
    private Http.Reply changeCredentials(Http.Request request, Matcher path) {
        JsonObject user = signedIn(request);
        if (user == null) return error(401, NOT_AUTHORIZED, "Not signed in", null);
        JsonObject body = request.jsonBody();
        JsonObject old = body == null || !(body.get("credentials") instanceof JsonObject) ? null : body.getAsJsonObject("credentials");
        String password = string(body, "password");
        if (old == null || password == null || password.isEmpty()) return error(400, INVALID_INPUT, "Expected credentials and a password", null);
        if (!user.get("email").getAsString().equalsIgnoreCase(String.valueOf(string(old, "email")))
                || !accounts.passwordMatches(user, string(old, "password"))) {
            return error(400, INVALID_CREDENTIALS, "Wrong password", null);
        }
        accounts.setPassword(user, password);
        return ok(new JsonObject());
    }

    /**
     * Saves the signed-in user's profile (network.AccountApi.saveProfile: the name, phone, gender
     * and app_profile parts given) and answers it; 403 for someone else's profile.
     */
    private Http.Reply saveProfile(Http.Request request, Matcher path) {
        JsonObject user = signedIn(request);
        if (user == null) return error(401, NOT_AUTHORIZED, "Not signed in", null);
        if (user.get("id").getAsInt() != Integer.parseInt(path.group(1))) return error(403, 8, "Not your profile", null);
        Map<String, String> form = request.formParts();
        if ("".equals(trimmed(form.get("first_name"))) || "".equals(trimmed(form.get("last_name")))) {
            return error(400, INVALID_INPUT, "A full name is needed", null);
        }
        JsonObject appProfile = json(form.get("app_profile"));
        accounts.updateProfile(user, trimmed(form.get("first_name")), trimmed(form.get("last_name")),
                form.get("phone_number"), form.get("gender"),
                string(appProfile, "company"), string(appProfile, "position"),
                string(appProfile, "website"), string(appProfile, "contact_email"));
        return Http.json(accounts.userJson(user));
    }

    private static String trimmed(String text) {
        return text == null ? null : text.trim();
    }

    /** Links an outside account to the signed-in user; 409 when it is someone else's. */
    private Http.Reply linkAccount(Http.Request request, Matcher path) {
        JsonObject user = signedIn(request);
        if (user == null) return error(401, NOT_AUTHORIZED, "Not signed in", null);
        Map<String, String> form = request.formParts();
        String provider = form.get("provider");
        JsonObject profile = provider == null ? null : accounts.providerProfile(provider, json(form.get("credentials")));
        if (profile == null) return error(401, NOT_AUTHORIZED, "The service does not know this token", null);
        JsonObject owner = accounts.userWithAccount(provider, profile.get("uuid").getAsString());
        if (owner != null && owner != user) return error(409, ALREADY_EXISTS, "CONFLICT", null);
        return ok(accounts.link(user, provider, profile).deepCopy());
    }

    /** The organisation's sign-in form; the app's web view posts it and reads the JWT of the answer. */
    private Http.Reply ssoPage(String spaceUid, int status, String message) {
        JsonObject space = store.getSpace(spaceUid);
        if (space == null) return Http.error(404, "No such space");
        String html = "<html><head><title>" + space.get("name").getAsString() + "</title></head><body>"
                + (message == null ? "" : "<p>" + message + "</p>")
                + "<form method=\"post\" action=\"/sso/" + spaceUid + "/?format=json\">"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Log in</button></form></body></html>";
        return new Http.Reply(status, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Http.Reply ssoLogin(Http.Request request, Matcher path) {
        Map<String, String> fields = request.formFields();
        JsonObject user = accounts.ssoUser(path.group(1), fields.get("username"), fields.get("password"));
        if (user == null) return ssoPage(path.group(1), 401, "Unknown user name or password.");
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", accounts.signIn(user));
        String html = "<html><body>" + Http.GSON.toJson(answer) + "</body></html>";
        return new Http.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private JsonObject signedIn(Http.Request request) {
        return accounts.user(store.sessionUser(request.header("Authorization")));
    }

    /** A session for the user: its JWT (and a legacy token), the user, and whether its password must change first. */
    private Http.Reply signedInReply(JsonObject user) {
        JsonObject data = new JsonObject();
        // The jwt here is the 48 hex characters of Accounts.newToken, not a signed three-part JSON
        // Web Token, so no claims can be decoded from it; the gbst beside it is the same kind of
        // random string.
        data.addProperty("jwt", accounts.signIn(user));
        data.addProperty("gbst", accounts.legacyToken(user));
        data.add("user", accounts.userJson(user));
        data.addProperty("password_change_needed", accounts.passwordChangeNeeded(user));
        return ok(data);
    }

    private static JsonObject initialData(JsonObject profile) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "email", "gender"}) {
            if (profile.has(key)) data.add(key, profile.get(key));
        }
        return data;
    }

    private static Http.Reply ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        answer.add("data", data);
        return Http.json(answer);
    }

    /** An error as model.ErrorResponse reads it: its code picks the kind of error. */
    private static Http.Reply error(int status, int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        answer.addProperty("message", message);
        answer.addProperty("reason", message);
        if (data != null) answer.add("data", data);
        return Http.json(status, answer);
    }

    private static JsonObject json(String text) {
        try {
            JsonElement element = text == null ? null : Http.GSON.fromJson(text, JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
