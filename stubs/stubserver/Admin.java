package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): what a guide's
 * organisers do from the app's admin tools, and the pushes that come of it.
 * <ul>
 * <li>Sessions are edited in a draft of the guide's schedule; the app's guides keep the published
 * schedule until the guide is published, which makes the draft the guide's new version
 * ({@link Store#publishGuide}).</li>
 * <li>Notifications (the builder's "messages") go to a guide's inbox at their send time; one sent
 * as a push goes then to every device whose push registration listens on the guide's channel (its
 * product identifier), into that registration's outbox, from which the push service (GCM) hands
 * it on.</li>
 * </ul>
 * The admin API names locations by ids of its own, unique across guides: the guide's id times
 * {@link #LOCATION_ID_BASE} plus the location's id in the guide. Builder times are ISO 8601 with
 * an offset; a session is kept in the guide's own form (day, local start and end, and the day it
 * ends on when that is another: "end_day").
 * Every method is called with the {@link Store}'s lock held.
 */
final class Admin {

    static final int LOCATION_ID_BASE = 1000;
    /** The service levels in order; from Premium up a guide may send push notifications. */
    static final List<String> SERVICE_LEVELS = java.util.Arrays.asList("Standard", "Plus", "Premium", "Branded", "Enterprise");
    private static final DateTimeFormatter POST_DATE = DateTimeFormatter.ofPattern("yyyy-M-d HH:mm:ss");
    private static final String LOCALE = "en-US";

    private final Store store;
    /** Per guide id: the sessions as the organisers have edited them since the last publish. */
    private final Map<Integer, JsonArray> drafts = new HashMap<>();
    private final Map<Integer, JsonObject> messages = new LinkedHashMap<>();
    private int lastMessageId;
    /** Per push registration id: the device and the channels it listens on. */
    private final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
    /** Per push registration id: the pushes made for it, oldest first. */
    private final Map<String, List<JsonObject>> outbox = new HashMap<>();

    Admin(Store store) {
        this.store = store;
    }

    /** Whether the signed-in person (e-mail address) is one of the guide's organisers. */
    static boolean isAdmin(JsonObject guide, String email) {
        if (email == null || !guide.has("admins")) return false;
        for (JsonElement admin : guide.getAsJsonArray("admins")) {
            if (admin.getAsString().equalsIgnoreCase(email)) return true;
        }
        return false;
    }

    static String serviceLevel(JsonObject guide) {
        return guide.has("service_level") ? guide.get("service_level").getAsString() : "Standard";
    }

    static boolean sendsPushes(JsonObject guide) {
        return SERVICE_LEVELS.indexOf(serviceLevel(guide)) >= SERVICE_LEVELS.indexOf("Premium");
    }

    // ---- publishing

    boolean hasUnpublishedChanges(JsonObject guide) {
        return drafts.containsKey(guide.get("id").getAsInt());
    }

    /** The guide as the admin API reads it (AdminApi: PublishStatus, ServiceLevel). */
    JsonObject guideStatus(JsonObject guide) {
        JsonObject json = new JsonObject();
        json.add("id", guide.get("id"));
        json.add("product_identifier", guide.get("product_identifier"));
        json.add("name", guide.get("name"));
        json.addProperty("status", hasUnpublishedChanges(guide) ? "Updates Pending" : "Published");
        json.addProperty("service_level", serviceLevel(guide));
        json.addProperty("last_published", Instant.ofEpochSecond(guide.get("published_at").getAsLong())
                .atZone(zone(guide)).format(Store.BUILDER_TIME));
        return json;
    }

    /** Publishes the guide with its edited sessions: they become its new version. */
    void publish(JsonObject guide) {
        JsonArray draft = drafts.remove(guide.get("id").getAsInt());
        JsonObject changes = new JsonObject();
        if (draft != null) changes.add("sessions", draft);
        store.publishGuide(guide.get("product_identifier").getAsString(), changes);
    }

    // ---- sessions

    private JsonArray draft(JsonObject guide) {
        JsonArray draft = drafts.get(guide.get("id").getAsInt());
        return draft != null ? draft : guide.getAsJsonArray("sessions");
    }

    /** The draft to change, made from the published sessions at the first change. */
    private JsonArray editableDraft(JsonObject guide) {
        return drafts.computeIfAbsent(guide.get("id").getAsInt(), id -> guide.getAsJsonArray("sessions").deepCopy());
    }

    JsonObject findSession(JsonObject guide, int sessionId) {
        for (JsonElement session : draft(guide)) {
            if (session.getAsJsonObject().get("id").getAsInt() == sessionId) return session.getAsJsonObject();
        }
        return null;
    }

    /** The guide the session belongs to, by the draft or published sessions; null for none. */
    JsonObject guideOfSession(int sessionId) {
        for (JsonObject guide : store.getGuides()) {
            if (findSession(guide, sessionId) != null) return guide;
        }
        return null;
    }

    /**
     * The guide's sessions as ScheduleApi lists them, in its order (start, rank, end, name, newest
     * id last), those starting on a day from min to max (yyyy-MM-dd, in the guide's zone, both
     * included) or whose name holds the search.
     */
    List<JsonElement> sessions(JsonObject guide, String minDay, String maxDay, String search) {
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Integer> rank = new java.util.IdentityHashMap<>();
        for (JsonElement element : draft(guide)) {
            JsonObject session = element.getAsJsonObject();
            rank.put(session, rank.size());
            LocalDate day = start(guide, session).toLocalDate();
            if (minDay != null && day.isBefore(LocalDate.parse(minDay))) continue;
            if (maxDay != null && day.isAfter(LocalDate.parse(maxDay))) continue;
            if (search != null && !session.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            found.add(session);
        }
        found.sort(java.util.Comparator.<JsonObject, ZonedDateTime>comparing(session -> start(guide, session))
                .thenComparing(rank::get)
                .thenComparing(session -> end(guide, session))
                .thenComparing(session -> session.get("name").getAsString())
                .thenComparing(session -> -session.get("id").getAsInt()));
        List<JsonElement> result = new ArrayList<>();
        for (JsonObject session : found) result.add(sessionJson(guide, session));
        return result;
    }

    /** A session as the admin API reads and writes it (admin.sessions.util.Session). */
    JsonObject sessionJson(JsonObject guide, JsonObject session) {
        JsonObject json = new JsonObject();
        json.add("id", session.get("id"));
        json.add("guide", guide.get("id"));
        json.add("name", translatable(session.get("name").getAsString()));
        json.add("description_html", translatable(session.has("description") ? session.get("description").getAsString() : ""));
        json.addProperty("start_time", start(guide, session).format(Store.BUILDER_TIME));
        json.addProperty("end_time", end(guide, session).format(Store.BUILDER_TIME));
        json.addProperty("all_day", session.has("all_day") && session.get("all_day").getAsBoolean());
        JsonArray locations = new JsonArray();
        if (session.has("location") && !session.get("location").isJsonNull()) {
            locations.add(guide.get("id").getAsInt() * LOCATION_ID_BASE + session.get("location").getAsInt());
        }
        json.add("locations", locations);
        json.addProperty("last_updated", session.has("edited") ? session.get("edited").getAsString()
                : Instant.ofEpochSecond(guide.get("published_at").getAsLong()).atZone(zone(guide)).format(Store.BUILDER_TIME));
        return json;
    }

    /**
     * Changes a session in the draft by the fields sent (a partial session, as EditSessionView
     * sends what changed). Null when the changes are fine, else what is wrong with them.
     */
    String updateSession(JsonObject guide, int sessionId, JsonObject changes) {
        JsonObject current = findSession(guide, sessionId);
        JsonObject updated = current.deepCopy();
        if (changes.has("name")) {
            String name = localized(changes.get("name"));
            if (name == null || name.trim().isEmpty()) return "A session needs a name";
            updated.addProperty("name", name);
        }
        if (changes.has("description_html")) {
            String description = localized(changes.get("description_html"));
            updated.addProperty("description", description == null ? "" : description);
        }
        if (changes.has("all_day")) updated.addProperty("all_day", changes.get("all_day").getAsBoolean());
        ZonedDateTime start = start(guide, current);
        ZonedDateTime end = end(guide, current);
        try {
            if (changes.has("start_time")) start = OffsetDateTime.parse(changes.get("start_time").getAsString()).atZoneSameInstant(zone(guide));
            if (changes.has("end_time")) end = OffsetDateTime.parse(changes.get("end_time").getAsString()).atZoneSameInstant(zone(guide));
        } catch (DateTimeParseException | UnsupportedOperationException | IllegalStateException e) {
            return "Times are ISO 8601 with an offset";
        }
        if (end.isBefore(start)) return "A session ends after it starts";
        updated.addProperty("day", ChronoUnit.DAYS.between(firstDay(guide), start.toLocalDate()));
        updated.addProperty("start", start.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString());
        updated.addProperty("end", end.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString());
        if (end.toLocalDate().equals(start.toLocalDate())) {
            updated.remove("end_day");
        } else {
            updated.addProperty("end_day", ChronoUnit.DAYS.between(firstDay(guide), end.toLocalDate()));
        }
        if (changes.has("locations")) {
            JsonArray locations = changes.getAsJsonArray("locations");
            if (locations.size() == 0) {
                updated.remove("location");
            } else {
                JsonObject location = location(locations.get(0).getAsInt());
                if (location == null || store.getGuide(locations.get(0).getAsInt() / LOCATION_ID_BASE) != guide) {
                    return "No such location in the guide";
                }
                updated.add("location", location.get("id"));
            }
        }
        updated.addProperty("edited", ZonedDateTime.now(zone(guide)).truncatedTo(ChronoUnit.SECONDS).format(Store.BUILDER_TIME));
        JsonArray draft = editableDraft(guide);
        for (int i = 0; i < draft.size(); i++) {
            if (draft.get(i).getAsJsonObject().get("id").getAsInt() == sessionId) draft.set(i, updated);
        }
        return null;
    }

    /** Cancels a session: it leaves the draft, so the next publish removes it from the guide. */
    void deleteSession(JsonObject guide, int sessionId) {
        JsonArray draft = editableDraft(guide);
        for (int i = 0; i < draft.size(); i++) {
            if (draft.get(i).getAsJsonObject().get("id").getAsInt() == sessionId) {
                draft.remove(i);
                return;
            }
        }
    }

    private static ZoneId zone(JsonObject guide) {
        return ZoneId.of(guide.get("timezone").getAsString());
    }

    private static LocalDate firstDay(JsonObject guide) {
        return ZonedDateTime.parse(guide.get("start_date").getAsString(), Store.BUILDER_TIME).toLocalDate();
    }

    private static ZonedDateTime start(JsonObject guide, JsonObject session) {
        LocalDate day = firstDay(guide).plusDays(session.get("day").getAsInt());
        return day.atTime(LocalTime.parse(session.get("start").getAsString())).atZone(zone(guide));
    }

    private static ZonedDateTime end(JsonObject guide, JsonObject session) {
        LocalDate day = firstDay(guide).plusDays(session.has("end_day") ? session.get("end_day").getAsInt() : session.get("day").getAsInt());
        return day.atTime(LocalTime.parse(session.get("end").getAsString())).atZone(zone(guide));
    }

    private static JsonObject translatable(String text) {
        JsonObject json = new JsonObject();
        json.addProperty(LOCALE, text);
        return json;
    }

    /** The text of a translatable field (rest.model.TranslatableField): en-US, else any locale's. */
    private static String localized(JsonElement field) {
        if (field == null || !field.isJsonObject()) return null;
        JsonObject object = field.getAsJsonObject();
        if (object.has(LOCALE) && !object.get(LOCALE).isJsonNull()) return object.get(LOCALE).getAsString();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!entry.getValue().isJsonNull()) return entry.getValue().getAsString();
        }
        return null;
    }

    // ---- locations

    /** A location by its admin API id, or null. */
    JsonObject location(int adminId) {
        JsonObject guide = store.getGuide(adminId / LOCATION_ID_BASE);
        if (guide == null) return null;
        for (JsonElement location : guide.getAsJsonArray("locations")) {
            if (location.getAsJsonObject().get("id").getAsInt() == adminId % LOCATION_ID_BASE) return location.getAsJsonObject();
        }
        return null;
    }

    /** The guide's locations as LocationsApi reads them, those whose name holds the search. */
    List<JsonElement> locations(JsonObject guide, String search) {
        List<JsonElement> result = new ArrayList<>();
        for (JsonElement element : guide.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if (search == null || location.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                result.add(locationJson(guide, location));
            }
        }
        return result;
    }

    /** A location as the admin API reads it (admin.sessions.util.Location): at the venue's address. */
    JsonObject locationJson(JsonObject guide, JsonObject location) {
        JsonObject json = new JsonObject();
        json.addProperty("id", guide.get("id").getAsInt() * LOCATION_ID_BASE + location.get("id").getAsInt());
        json.add("guide", guide.get("id"));
        json.add("name", translatable(location.get("name").getAsString()));
        JsonObject venue = guide.getAsJsonObject("venue");
        JsonObject address = new JsonObject();
        address.addProperty("address", venue.get("street").getAsString() + ", " + venue.get("city").getAsString());
        json.add("address", address);
        return json;
    }

    // ---- notifications

    /**
     * A new notification of a guide's inbox (NotificationApi.createNotification), written by the
     * signed-in admin. Null when it is fine, else what is wrong with it.
     */
    String checkNotification(JsonObject guide, JsonObject notification) {
        if (!notification.has("title") || notification.get("title").isJsonNull()
                || notification.get("title").getAsString().trim().isEmpty()) {
            return "A notification needs a title";
        }
        if (notification.has("scheduled_send_time") && !notification.get("scheduled_send_time").isJsonNull()) {
            try {
                OffsetDateTime.parse(notification.get("scheduled_send_time").getAsString());
            } catch (DateTimeParseException e) {
                return "The send time is ISO 8601 with an offset";
            }
        }
        if (notification.has("is_push_notification") && notification.get("is_push_notification").getAsBoolean() && !sendsPushes(guide)) {
            return "This guide's service level sends no push notifications";
        }
        return null;
    }

    JsonObject createNotification(JsonObject guide, JsonObject body, String author, String serverBase) {
        int id = ++lastMessageId;
        String now = ZonedDateTime.now(zone(guide)).truncatedTo(ChronoUnit.SECONDS).format(Store.BUILDER_TIME);
        int inbox = body.has("inbox") && !body.get("inbox").isJsonNull() ? body.get("inbox").getAsInt() : 0;
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("url", serverBase + "/api/messages/" + id + "/");
        message.addProperty("created_at", now);
        message.addProperty("last_updated", now);
        message.addProperty("uuid", UUID.randomUUID().toString());
        message.addProperty("is_push_notification", body.has("is_push_notification") && body.get("is_push_notification").getAsBoolean());
        message.addProperty("push_notification_sent", false);
        message.add("title", body.get("title"));
        message.addProperty("message", body.has("message") && !body.get("message").isJsonNull() ? body.get("message").getAsString() : "");
        message.addProperty("gb_url", "gb://guide/" + guide.get("id").getAsInt() + "/messages?i=" + inbox);
        message.addProperty("like_count", 0);
        message.addProperty("scheduled_send_time", body.has("scheduled_send_time") && !body.get("scheduled_send_time").isJsonNull()
                ? body.get("scheduled_send_time").getAsString() : now);
        message.add("guide", guide.get("id"));
        message.addProperty("inbox", inbox);
        message.addProperty("_author", author);
        messages.put(id, message);
        sendDue();
        return message;
    }

    JsonObject notification(int id) {
        return messages.get(id);
    }

    /** Changes what the organisers may change of a notification not sent yet. */
    void updateNotification(JsonObject message, JsonObject changes) {
        for (String key : new String[]{"title", "message", "is_push_notification", "scheduled_send_time"}) {
            if (changes.has(key)) message.add(key, changes.get(key));
        }
        message.addProperty("last_updated", ZonedDateTime.now(ZoneId.of("UTC")).truncatedTo(ChronoUnit.SECONDS).format(Store.BUILDER_TIME));
        sendDue();
    }

    void deleteNotification(int id) {
        messages.remove(id);
    }

    boolean isSent(JsonObject message) {
        return message.has("_sent");
    }

    /** The guide's notifications as NotificationApi lists them, by send time (newest first with "-"). */
    List<JsonElement> notifications(JsonObject guide, String ordering) {
        sendDue();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages.values()) {
            if (message.get("guide").getAsInt() == guide.get("id").getAsInt()) found.add(message);
        }
        java.util.Comparator<JsonObject> bySendTime = java.util.Comparator.comparing(
                message -> OffsetDateTime.parse(message.get("scheduled_send_time").getAsString()));
        found.sort("-scheduled_send_time".equals(ordering) ? bySendTime.reversed() : bySendTime);
        List<JsonElement> result = new ArrayList<>();
        for (JsonObject message : found) result.add(publicJson(message));
        return result;
    }

    static JsonObject publicJson(JsonObject message) {
        JsonObject json = message.deepCopy();
        json.remove("_author");
        json.remove("_sent");
        return json;
    }

    /**
     * Sends the notifications whose time has come: each goes into its guide's inbox and, as a
     * push, into the outbox of every registration listening on the guide's channel.
     */
    void sendDue() {
        OffsetDateTime now = OffsetDateTime.now();
        for (JsonObject message : messages.values()) {
            if (isSent(message) || OffsetDateTime.parse(message.get("scheduled_send_time").getAsString()).isAfter(now)) continue;
            message.addProperty("_sent", now.toString());
            if (message.get("is_push_notification").getAsBoolean()) {
                JsonObject guide = store.getGuide(message.get("guide").getAsInt());
                if (guide != null) push(guide, message);
                message.addProperty("push_notification_sent", true);
            }
        }
    }

    /**
     * The push of a notification, in the app's legacy push form (PushNotificationLegacy, under
     * "msg"): its link, text and guide, to be shown.
     */
    private void push(JsonObject guide, JsonObject message) {
        JsonObject legacy = new JsonObject();
        legacy.add("u", message.get("gb_url"));
        String text = message.get("message").getAsString();
        legacy.addProperty("m", text.isEmpty() ? message.get("title").getAsString() : message.get("title").getAsString() + ": " + text);
        legacy.add("g_id", guide.get("id"));
        legacy.addProperty("t", 0);
        legacy.addProperty("disp", 1);
        JsonObject data = new JsonObject();
        data.addProperty("msg", Http.GSON.toJson(legacy));
        push(guide.get("product_identifier").getAsString(), data);
    }

    /** A push with this data into the outbox of every registration listening on the channel. */
    void push(String channel, JsonObject data) {
        for (Map.Entry<String, JsonObject> subscription : subscriptions.entrySet()) {
            if (subscription.getValue().getAsJsonArray("channels").contains(new com.google.gson.JsonPrimitive(channel))) {
                JsonObject push = new JsonObject();
                push.addProperty("registration_id", subscription.getKey());
                push.addProperty("channel", channel);
                push.add("data", data);
                outbox.computeIfAbsent(subscription.getKey(), key -> new ArrayList<>()).add(push);
            }
        }
    }

    /** The messages of a guide's inbox that have been sent, after the one with min id (the app's UpdateMessages). */
    JsonArray inbox(JsonObject guide, int inboxId, long minId) {
        sendDue();
        JsonArray result = new JsonArray();
        for (JsonObject message : messages.values()) {
            if (!isSent(message) || message.get("guide").getAsInt() != guide.get("id").getAsInt()
                    || message.get("inbox").getAsInt() != inboxId || message.get("id").getAsLong() <= minId) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.add("id", message.get("id"));
            json.add("title", message.get("title"));
            json.add("text", message.get("message"));
            json.addProperty("has_read", false);
            json.add("guide_id", message.get("guide"));
            json.add("inbox_id", message.get("inbox"));
            json.addProperty("post_date", OffsetDateTime.parse(message.get("scheduled_send_time").getAsString())
                    .atZoneSameInstant(zone(guide)).format(POST_DATE));
            JsonObject author = store.getPerson(message.get("_author").getAsString());
            json.addProperty("author_name", author == null ? guide.get("name").getAsString()
                    : author.get("first_name").getAsString() + " " + author.get("last_name").getAsString());
            result.add(json);
        }
        return result;
    }

    // ---- push registrations

    /** What GcmPushSubscriptionApi tells: a registration and the channels it now listens on ("[a,b]"). */
    JsonObject subscribe(String registrationId, String deviceId, String appPackage, String channels) {
        JsonArray list = new JsonArray();
        String inner = channels == null ? "" : channels.trim();
        if (inner.startsWith("[") && inner.endsWith("]")) inner = inner.substring(1, inner.length() - 1);
        for (String channel : inner.split(",")) {
            if (!channel.trim().isEmpty()) list.add(channel.trim());
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("registration_id", registrationId);
        subscription.addProperty("device_id", deviceId);
        subscription.addProperty("app_package", appPackage);
        subscription.add("channels", list);
        subscriptions.put(registrationId, subscription);
        return subscription.deepCopy();
    }

    JsonObject subscription(String registrationId) {
        JsonObject subscription = subscriptions.get(registrationId);
        return subscription == null ? null : subscription.deepCopy();
    }

    /** The pushes made for a registration so far (sending what is due first), and empties its outbox. */
    List<JsonObject> takePushes(String registrationId) {
        sendDue();
        List<JsonObject> pushes = outbox.remove(registrationId);
        return pushes == null ? new ArrayList<>() : pushes;
    }
}
