package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the endpoints of the
 * admin tools and of push registrations, answered from {@link Admin}. Paths, methods and JSON are
 * those of the app's AdminApi, ScheduleApi, LocationsApi, NotificationApi (the builder API, for a
 * guide's organisers: signed in, Authorization, and named in the guide's "admins"), of
 * UpdateMessages (a guide inbox's messages) and of GcmPushSubscriptionApi; README lists them.
 */
final class AdminEndpoints {

    private static final Http.Reply NO_CONTENT = new Http.Reply(204, null, new byte[0]);

    private final Store store;
    private final Admin admin;

    AdminEndpoints(Store store) {
        this.store = store;
        this.admin = store.admin;
    }

    void register(StubServer server) {
        server.route("GET", "/api/guides/(\\d+)/?", (request, path) -> withGuide(request, path.group(1),
                guide -> Http.json(admin.guideStatus(guide))));
        server.route("POST", "/api/guides/(\\d+)/publish/", (request, path) -> withGuide(request, path.group(1), guide -> {
            admin.publish(guide);
            return Http.json(admin.guideStatus(guide));
        }));

        server.route("GET", "/api/sessions/", (request, path) -> withGuide(request, request.query.get("guide"), guide -> {
            try {
                return Http.json(Endpoints.page(request, admin.sessions(guide, request.query.get("min_start_time"),
                        request.query.get("max_start_time"), request.query.get("search"))));
            } catch (java.time.format.DateTimeParseException e) {
                return Http.error(400, "Days are yyyy-MM-dd");
            }
        }));
        server.route("PATCH", "/api/sessions/(\\d+)/", (request, path) -> withSession(request, path, (guide, id) -> {
            JsonObject changes = request.jsonBody();
            if (changes == null) return Http.error(400, "Expected the session's changes");
            String problem = admin.updateSession(guide, id, changes);
            return problem != null ? Http.error(400, problem) : Http.json(admin.sessionJson(guide, admin.findSession(guide, id)));
        }));
        server.route("DELETE", "/api/sessions/(\\d+)/", (request, path) -> withSession(request, path, (guide, id) -> {
            admin.deleteSession(guide, id);
            return NO_CONTENT;
        }));

        server.route("GET", "/api/locations/", (request, path) -> withGuide(request, request.query.get("guide"),
                guide -> Http.json(Endpoints.page(request, admin.locations(guide, request.query.get("search"))))));
        server.route("GET", "/api/locations/(\\d+)/?", (request, path) -> {
            int id = Integer.parseInt(path.group(1));
            return withGuide(request, String.valueOf(id / Admin.LOCATION_ID_BASE), guide -> {
                JsonObject location = admin.location(id);
                return location == null ? Http.error(404, "No such location") : Http.json(admin.locationJson(guide, location));
            });
        });

        server.route("GET", "/api/messages/", (request, path) -> withGuide(request, request.query.get("guide"),
                guide -> Http.json(Endpoints.page(request, admin.notifications(guide, request.query.get("ordering"))))));
        server.route("POST", "/api/messages/", (request, path) -> {
            JsonObject body = request.jsonBody();
            if (body == null || !body.has("guide") || body.get("guide").isJsonNull()) return Http.error(400, "A notification names its guide");
            return withGuide(request, body.get("guide").getAsString(), guide -> {
                String problem = admin.checkNotification(guide, body);
                return problem != null ? Http.error(400, problem)
                        : Http.json(201, Admin.publicJson(admin.createNotification(guide, body, user(request), request.base())));
            });
        });
        server.route("PATCH", "/api/messages/(\\d+)/", (request, path) -> withNotification(request, path, (guide, message) -> {
            JsonObject changes = request.jsonBody();
            if (changes == null) return Http.error(400, "Expected the notification's changes");
            if (admin.isSent(message)) return Http.error(400, "This notification has been sent");
            JsonObject updated = message.deepCopy();
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) updated.add(change.getKey(), change.getValue());
            String problem = admin.checkNotification(guide, updated);
            if (problem != null) return Http.error(400, problem);
            admin.updateNotification(message, changes);
            return Http.json(Admin.publicJson(message));
        }));
        server.route("DELETE", "/api/messages/(\\d+)/", (request, path) -> withNotification(request, path, (guide, message) -> {
            admin.deleteNotification(message.get("id").getAsInt());
            return NO_CONTENT;
        }));

        server.route("GET", "/service/v2/guides/([^/]+)/messages/", (request, path) -> {
            synchronized (store) {
                JsonObject guide = store.getGuide(path.group(1));
                if (guide == null) return Http.error(404, "No such guide");
                long minId;
                try {
                    minId = Long.parseLong(request.query.getOrDefault("min_id", "-1"));
                } catch (NumberFormatException e) {
                    return Http.error(400, "min_id is a number");
                }
                return Http.json(admin.inbox(guide, request.intQuery("inbox_id", 0), minId));
            }
        });
        server.route("POST", "/service/v2/push/subscribe/", (request, path) -> {
            Map<String, String> form = request.form();
            String registrationId = form.get("registration_id");
            if (registrationId == null || registrationId.isEmpty()) return Http.error(400, "A subscription names its push registration");
            synchronized (store) {
                return Http.json(admin.subscribe(registrationId, form.get("device_id"), form.get("app_package"), form.get("channels")));
            }
        });
    }

    private interface GuideHandler {
        Http.Reply handle(JsonObject guide);
    }

    private interface ItemHandler<T> {
        Http.Reply handle(JsonObject guide, T item);
    }

    private String user(Http.Request request) {
        return store.sessionUser(request.header("Authorization"));
    }

    /** Runs the handler for a guide the signed-in user organises: 401, 404 or 403 otherwise. */
    private Http.Reply withGuide(Http.Request request, String guideId, GuideHandler handler) {
        synchronized (store) {
            String email = user(request);
            if (email == null) return Http.error(401, "Not signed in");
            JsonObject guide;
            try {
                guide = guideId == null ? null : store.getGuide(Integer.parseInt(guideId));
            } catch (NumberFormatException e) {
                guide = null;
            }
            if (guide == null) return Http.error(404, "No such guide");
            if (!Admin.isAdmin(guide, email)) return Http.error(403, "Not an organiser of this guide");
            return handler.handle(guide);
        }
    }

    private Http.Reply withSession(Http.Request request, Matcher path, ItemHandler<Integer> handler) {
        synchronized (store) {
            int id = Integer.parseInt(path.group(1));
            JsonObject guide = admin.guideOfSession(id);
            if (guide == null) return user(request) == null ? Http.error(401, "Not signed in") : Http.error(404, "No such session");
            return withGuide(request, guide.get("id").getAsString(), found -> handler.handle(found, id));
        }
    }

    private Http.Reply withNotification(Http.Request request, Matcher path, ItemHandler<JsonObject> handler) {
        synchronized (store) {
            JsonObject message = admin.notification(Integer.parseInt(path.group(1)));
            if (message == null) return user(request) == null ? Http.error(401, "Not signed in") : Http.error(404, "No such notification");
            return withGuide(request, message.get("guide").getAsString(), guide -> handler.handle(guide, message));
        }
    }
}
