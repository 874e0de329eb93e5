/*
 * Registers each social route on the server, each handler taking the session e-mail from the
 * Authorization header, checking the guide or request body, asking Social for the data and
 * wrapping it in a JSON reply with the status the app reads. Attendance and networking share small
 * helpers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the social endpoints,
 * answered from {@link Social}. Paths, methods, headers and JSON are those of the app's
 * MessagingApi (the chat's identity token), NetworkingApi.getAttendees, network.AccountApi's
 * attendance (check-in), NetworkingApi (invitations and connections), LikeApi and FeedApi (feed,
 * discussions, comments, posting, deleting, reporting, the user's alerts);
 * README lists them.
 */
final class SocialEndpoints {

    private static final Http.Reply NO_CONTENT = new Http.Reply(204, null, new byte[0]);

    private final Store store;
    private final Social social;

    SocialEndpoints(Store store) {
        this.store = store;
        this.social = store.getSocial();
    }

    void register(StubServer server) {
        server.route("POST", "/ua/v1/layer-auth/", this::layerAuth);
        server.route("GET", "/api/attendance/([^/]+)/attendees/", (request, path) -> {
            JsonObject guide = store.getGuide(path.group(1));
            if (guide == null) return Http.error(404, "No such guide");
            JsonArray data = new JsonArray();
            for (JsonObject user : social.attendees(guide.get("id").getAsInt())) {
                JsonObject entry = new JsonObject();
                entry.add("usr", attendeeJson(user));
                data.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("server_time", System.currentTimeMillis() / 1000);
            answer.add("data", data);
            return Http.json(answer);
        });
        server.route("GET", "/ua/v1/attendance/(\\d+)/", (request, path) -> attendance(request, path, null));
        server.route("POST", "/ua/v1/attendance/(\\d+)/", (request, path) -> attendance(request, path, request.query.get("attending")));
        server.route("GET", "/api/connection-invitations/", (request, path) -> networking(request, true));
        server.route("GET", "/api/user-connections/", (request, path) -> networking(request, false));
        server.route("POST", "/api/connection-invitations/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject body = request.jsonBody();
            if (body == null || !body.has("invitee") || !body.has("guide") || store.getGuide(body.get("guide").getAsInt()) == null) {
                return Http.error(400, "An invitation names the invitee and the guide");
            }
            Object answer = social.invite(email, body.get("invitee").getAsString(), body.get("guide").getAsInt());
            if (answer == null) return Http.error(400, "No one else with that id");
            if (answer instanceof String) return Http.error(409, "Already " + answer);
            return Http.json(201, (JsonObject) answer);
        });
        server.route("POST", "/api/connection-invitations/(\\d+)/accept/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject connection = social.accept(email, Long.parseLong(path.group(1)));
            return connection == null ? Http.error(404, "No invitation to you") : Http.json(201, connection);
        });
        server.route("DELETE", "/api/connection-invitations/(\\d+)/", (request, path) -> remove(request, path, true));
        server.route("DELETE", "/api/user-connections/(\\d+)/", (request, path) -> remove(request, path, false));
        server.route("GET", "/ua/v2/user-likes/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject answer = new JsonObject();
            answer.add("objects", social.likes(email));
            return Http.json(answer);
        });
        server.route("GET", "/ua/v2/user-likes/(\\d+)", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject like = social.like(email, Long.parseLong(path.group(1)));
            return like == null ? Http.error(404, "No such like") : Http.json(like);
        });
        server.route("PATCH", "/ua/v2/user-likes/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject body = request.jsonBody();
            if (body == null || !body.has("objects") || !body.get("objects").isJsonArray()
                    || !social.updateLikes(email, body.getAsJsonArray("objects"))) {
                return Http.error(400, "Likes come as {\"objects\": [...]}, each naming its object");
            }
            JsonObject answer = new JsonObject();
            answer.add("objects", social.likes(email));
            return Http.json(202, answer);
        });
        server.route("GET", "/api/who-liked-object/([^/]+)/([^/]+)/(\\d+)/", (request, path) -> {
            JsonArray likers = social.likers(path.group(2), Long.parseLong(path.group(3)));
            JsonObject answer = new JsonObject();
            answer.addProperty("count", likers.size());
            // Every liker comes back in this one page, so next and previous are always null
            // whatever the count.
            answer.add("next", null);
            answer.add("previous", null);
            answer.add("results", likers);
            return Http.json(answer);
        });
        server.route("GET", "/api/user/(\\d+)/app-activity-feed/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            if (!store.getAccounts().user(email).get("id").getAsString().equals(path.group(1))) {
                return Http.error(403, "Someone else's alerts");
            }
            return Http.json(social.alerts(email));
        });
        server.route("GET", "/api/feed/([^/]+)/", (request, path) -> {
            JsonObject guide = store.getGuide(path.group(1));
            if (guide == null) return Http.error(404, "No such guide");
            return Http.json(social.feed(path.group(1), Social.GUIDE, guide.get("id").getAsInt()));
        });
        server.route("GET", "/api/comment-discussions/([^/]+)/([^/]+)/(\\d+)/", (request, path) -> {
            if (store.getGuide(path.group(1)) == null) return Http.error(404, "No such guide");
            return Http.json(social.discussion(path.group(1), path.group(2), Integer.parseInt(path.group(3))));
        });
        server.route("GET", "/api/sub-comments/([^/]+)/([^/]+)/(\\d+)/", (request, path) -> {
            JsonObject answer = social.withComments(Integer.parseInt(path.group(3)));
            return answer == null ? Http.error(404, "No such posting") : Http.json(answer);
        });
        server.route("POST", "/api/comments/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject body = request.jsonBody();
            if (body == null || store.getGuide(String.valueOf(body.has("product_identifier") ? body.get("product_identifier").getAsString() : "")) == null) {
                return Http.error(400, "A posting names its guide");
            }
            JsonObject card = social.post(email, body);
            return card == null ? Http.error(400, "A posting has text and a target") : Http.json(201, card);
        });
        server.route("DELETE", "/api/comments/(\\d+)/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            return social.delete(email, Integer.parseInt(path.group(1))) ? NO_CONTENT : Http.error(404, "No posting of yours");
        });
        server.route("POST", "/api/comments/(\\d+)/report/", (request, path) -> {
            String reporter = request.header("X-GB-UID");
            if (reporter == null || reporter.isEmpty()) return Http.error(400, "A report names its device");
            int id = Integer.parseInt(path.group(1));
            if (!social.report(reporter, id)) return Http.error(404, "No such posting");
            // The app takes a report as filed only with a body (FeedUtil.reportPost).
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("reports", social.getReports(id).size());
            return Http.json(answer);
        });
    }

    /** The signed-in user's invitations or connections ([?guide=id]). */
    private Http.Reply networking(Http.Request request, boolean invitations) {
        String email = store.sessionUser(request.header("Authorization"));
        if (email == null) return Http.error(401, "Not signed in");
        String guide = request.query.get("guide");
        try {
            return Http.json(social.networking(email, guide == null ? null : Integer.valueOf(guide), invitations));
        } catch (NumberFormatException e) {
            return Http.error(400, "guide is a number");
        }
    }

    private Http.Reply remove(Http.Request request, Matcher path, boolean invitation) {
        String email = store.sessionUser(request.header("Authorization"));
        if (email == null) return Http.error(401, "Not signed in");
        return social.remove(email, Long.parseLong(path.group(1)), invitation) ? NO_CONTENT : Http.error(404, "Not yours");
    }

    /**
     * The chat service's identity token for the signed-in user: a JSON Web Token naming the user
     * ("prn", their id) and repeating the challenge's nonce ("nce"). 403 for another user's id.
     */
    private Http.Reply layerAuth(Http.Request request, Matcher path) {
        String email = store.sessionUser(request.header("Authorization"));
        if (email == null) return Http.error(401, "Not signed in");
        JsonObject body = request.jsonBody();
        if (body == null || !body.has("user_id") || !body.has("nonce")) return Http.error(400, "A user id and a nonce");
        JsonObject user = store.getAccounts().user(email);
        if (!user.get("id").getAsString().equals(body.get("user_id").getAsString())) return Http.error(403, "Not your user id");
        JsonObject header = new JsonObject();
        header.addProperty("typ", "JWT");
        header.addProperty("alg", "none");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", store.getAppUid());
        claims.addProperty("prn", body.get("user_id").getAsString());
        claims.addProperty("nce", body.get("nonce").getAsString());
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        JsonObject answer = new JsonObject();
        answer.addProperty("identity_token", base64(header) + "." + base64(claims) + ".");
        return Http.json(answer);
    }

    private static String base64(JsonObject json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The signed-in user's attendance at the guide, set first when attending is given ("true"/"false"). */
    private Http.Reply attendance(Http.Request request, Matcher path, String attending) {
        String email = store.sessionUser(request.header("Authorization"));
        if (email == null) return Http.error(401, "Not signed in");
        int guideId = Integer.parseInt(path.group(1));
        if (store.getGuide(guideId) == null) return Http.error(404, "No such guide");
        if (attending != null) social.setAttending(guideId, email, Boolean.parseBoolean(attending));
        JsonObject data = new JsonObject();
        data.addProperty("attending", social.isAttending(guideId, email));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return Http.json(answer);
    }

    /** A person as rest.model.Attendee reads them. */
    private JsonObject attendeeJson(JsonObject user) {
        JsonObject json = store.getAccounts().userJson(user);
        json.addProperty("uid", user.get("id").getAsString());
        json.add("f", user.get("first_name"));
        json.add("l", user.get("last_name"));
        json.add("g", user.get("gender"));
        json.add("ap", json.get("app_profile"));
        return json;
    }
}
