package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the endpoints of the
 * schedule, answered from {@link Schedules}. Paths, methods, headers and JSON are those of the
 * app's RegistrationApi, network.AccountApi (limited event status, schedule connections), RateApi,
 * MyScheduleItemSyncApi, AdHocScheduleItemSyncApi and ExternalSyncApi; README lists them.
 */
final class ScheduleEndpoints {

    /** The answer of ExternalSyncApi's calls, which read no body (Callback<Void>). */
    private static final Http.Reply NO_CONTENT = new Http.Reply(200, null, new byte[0]);

    private final Store store;
    private final Schedules schedules;

    ScheduleEndpoints(Store store) {
        this.store = store;
        this.schedules = store.getSchedules();
    }

    void register(StubServer server) {
        server.route("POST", "/service/v2/register-for-session/", this::registerForSession);
        server.route("GET", "/ua/v2/limited_event/(\\d+)/", (request, path) -> {
            long id = Long.parseLong(path.group(1));
            for (JsonObject guide : store.getGuides()) {
                JsonObject session = Schedules.session(guide, id);
                if (session != null && Schedules.isLimited(session)) return Http.json(schedules.limitedState(guide, session));
            }
            return Http.error(404, "No such limited session");
        });
        server.route("GET", "/ua/v2/schedule_connections/", (request, path) -> {
            if (user(request) == null) return Http.error(401, "Not signed in");
            JsonObject guide = guideById(request.query.get("guide"));
            if (guide == null) return Http.error(404, "No such guide");
            JsonArray limited = new JsonArray();
            for (JsonElement session : guide.getAsJsonArray("sessions")) {
                if (Schedules.isLimited(session.getAsJsonObject())) limited.add(schedules.limitedState(guide, session.getAsJsonObject()));
            }
            return Http.json(objects(limited));
        });
        server.route("POST", "/service/v2/guides/([^/]+)/rate/", this::rate);
        server.route("GET", "/service/v2/guides/([^/]+)/ratings/", (request, path) -> {
            JsonObject guide = store.getGuide(path.group(1));
            String type = request.query.get("type");
            long objectId;
            try {
                objectId = Long.parseLong(request.query.get("objID"));
            } catch (RuntimeException e) {
                return Http.error(400, "objID is a number");
            }
            if (guide == null || !rateable(guide, type, objectId)) return Http.error(404, "Nothing to rate");
            return Http.json(schedules.totals(path.group(1), kind(type), objectId));
        });
        server.route("GET", "/ua/v3/gearsscheduleitems/", (request, path) -> syncDown(request, false));
        server.route("PATCH", "/ua/v3/gearsscheduleitems/", (request, path) -> syncUp(request, false));
        server.route("GET", "/ua/v3/personalscheduleitems/", (request, path) -> syncDown(request, true));
        server.route("PATCH", "/ua/v3/personalscheduleitems/", (request, path) -> syncUp(request, true));
        server.route("POST", "/ua/v2/external-service-to-guideuser/", this::authorizeExternal);
        server.route("POST", "/ua/v2/external-service-sync-request/", (request, path) -> external(request, true));
        server.route("POST", "/ua/v2/external-service-sync-status/", (request, path) -> external(request, false));
    }

    /** The e-mail address of the signed-in user the Authorization header names, or null. */
    private String user(Http.Request request) {
        String authorization = request.header("Authorization");
        return store.sessionUser(authorization);
    }

    private JsonObject guideById(String id) {
        try {
            return id == null ? null : store.getGuide(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject objects(JsonArray objects) {
        JsonObject answer = new JsonObject();
        answer.add("objects", objects);
        return answer;
    }

    // ---- registration

    private Http.Reply registerForSession(Http.Request request, Matcher path) {
        String email = user(request);
        if (email == null) return Http.error(401, "Not signed in");
        JsonObject body = request.jsonBody();
        if (body == null || !body.has("product_identifier") || !body.has("session_id")) {
            return Http.error(400, "A registration names a guide and a session");
        }
        JsonObject guide = store.getGuide(body.get("product_identifier").getAsString());
        JsonObject session = guide == null ? null : Schedules.session(guide, body.get("session_id").getAsLong());
        if (session == null) return Http.error(404, "No such session");
        if (!Schedules.isLimited(session)) return Http.error(400, "This session takes no registrations");
        JsonObject answer = schedules.register(email, guide, session,
                body.has("clear_conflicts") && body.get("clear_conflicts").getAsBoolean(),
                body.has("request_waitlist") && body.get("request_waitlist").getAsBoolean());
        int status = answer.get("status_code").getAsInt();
        boolean done = status == Schedules.REGISTERED || status == Schedules.WAITLISTED
                || status == Schedules.ALREADY_REGISTERED || status == Schedules.ALREADY_WAITLISTED;
        return Http.json(done ? 200 : 409, answer);
    }

    // ---- ratings

    /** The kind of object a details type names: "limited_event|event" is an event too. */
    private static String kind(String type) {
        return type != null && type.contains("|") ? type.substring(type.lastIndexOf('|') + 1) : type;
    }

    private static boolean rateable(JsonObject guide, String type, long objectId) {
        String kind = kind(type);
        if ("guide".equals(kind)) return guide.get("id").getAsLong() == objectId;
        String list = "event".equals(kind) ? "sessions" : "poi".equals(kind) ? "pois" : null;
        if (list == null) return false;
        for (JsonElement element : guide.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsLong() == objectId) return true;
        }
        return false;
    }

    private Http.Reply rate(Http.Request request, Matcher path) {
        String email = user(request);
        if (email == null) return Http.error(401, "Not signed in");
        Map<String, String> form = form(request.bodyText());
        JsonObject guide = store.getGuide(path.group(1));
        int rating;
        long objectId;
        try {
            rating = Integer.parseInt(form.get("rating"));
            objectId = Long.parseLong(form.get("objID"));
        } catch (RuntimeException e) {
            return Http.error(400, "rating and objID are numbers");
        }
        if (rating < 1 || rating > 5) return Http.error(400, "A rating is 1 to 5");
        if (guide == null || !rateable(guide, form.get("type"), objectId)) return Http.error(404, "Nothing to rate");
        return Http.json(schedules.rate(email, path.group(1), kind(form.get("type")), objectId, rating));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a pair that does not decode is left out
            }
        }
        return form;
    }

    // ---- my schedule sync (the app's sync edges)

    /** {"objects": [what changed since "since"], "meta": {"timestamp": the server time}}. */
    private Http.Reply syncDown(Http.Request request, boolean personal) {
        String email = user(request);
        if (email == null) return Http.error(401, "Not signed in");
        long since;
        try {
            since = Long.parseLong(request.query.getOrDefault("since", "0"));
        } catch (NumberFormatException e) {
            return Http.error(400, "since is a server time");
        }
        long now = schedules.now();
        JsonObject answer = objects(personal ? schedules.personalItemsSince(email, since) : schedules.scheduleItemsSince(email, since));
        JsonObject meta = new JsonObject();
        meta.addProperty("timestamp", now);
        answer.add("meta", meta);
        return Http.json(answer);
    }

    private Http.Reply syncUp(Http.Request request, boolean personal) {
        String email = user(request);
        if (email == null) return Http.error(401, "Not signed in");
        JsonObject body = request.jsonBody();
        if (body == null || !body.has("objects") || !body.get("objects").isJsonArray()) {
            return Http.error(400, "Expected {\"objects\": [...]}");
        }
        JsonArray objects = body.getAsJsonArray("objects");
        for (JsonElement object : objects) {
            if (!object.isJsonObject() || (!personal && !object.getAsJsonObject().has("event_id"))) {
                return Http.error(400, personal ? "Each item is an object" : "Each item names its event_id");
            }
        }
        if (personal) schedules.updatePersonalItems(email, objects);
        else schedules.updateScheduleItems(email, objects);
        return Http.json(objects(new JsonArray()));
    }

    // ---- external schedules

    /**
     * Links the user's schedule in a guide to an account of an external service: 401 when not
     * signed in or the credentials match no account of the guide, 409 when it is linked already.
     */
    private Http.Reply authorizeExternal(Http.Request request, Matcher path) {
        String email = user(request);
        JsonObject body = request.jsonBody();
        if (email == null) return Http.error(401, "Not signed in");
        if (body == null || !body.has("external_service") || !body.has("guide")) {
            return Http.error(400, "Expected the external service and the guide");
        }
        JsonObject guide = store.getGuide(body.get("guide").getAsInt());
        if (guide == null) return Http.error(404, "No such guide");
        String service = body.get("external_service").getAsString();
        JsonObject account = Schedules.externalAccount(guide, service, text(body, "external_uid"), text(body, "external_password"));
        if (account == null) return Http.error(401, "Unknown external account");
        return schedules.link(email, service, guide.get("id").getAsInt(), account)
                ? NO_CONTENT : Http.error(409, "Linked already");
    }

    /** A sync request imports the linked account's sessions; a status request tells whether one is linked. */
    private Http.Reply external(Http.Request request, boolean sync) {
        String email = user(request);
        JsonObject body = request.jsonBody();
        if (email == null) return Http.error(401, "Not signed in");
        if (body == null || !body.has("external_service") || !body.has("guide")) {
            return Http.error(400, "Expected the external service and the guide");
        }
        JsonObject guide = store.getGuide(body.get("guide").getAsInt());
        if (guide == null) return Http.error(404, "No such guide");
        String service = body.get("external_service").getAsString();
        boolean linked = sync ? schedules.importExternal(email, service, guide)
                : schedules.isLinked(email, service, guide.get("id").getAsInt());
        return linked ? NO_CONTENT : Http.error(404, "No external schedule linked");
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
