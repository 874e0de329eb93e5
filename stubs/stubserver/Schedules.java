package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): what the server keeps
 * of the users' schedules. Limited sessions (a capacity and a login required) take registrations
 * up to their capacity, then a waitlist when they keep one; a user's registrations may not overlap.
 * Each user has a schedule of guide sessions ("gears" schedule items, keyed by session) and of
 * personal events (keyed by the app's client id), each item stamped with the server time it last
 * changed, so that the app syncs down what changed since its last sync. Ratings are kept per user
 * and rated object; external schedules (a guide's external_accounts) are linked per user and
 * imported on request. Everything is guarded by the store's lock, as the store's own state is.
 */
public final class Schedules {

    /** Registration outcomes, as RegistrationResponse names them. */
    static final int FULL = 1, CONFLICT = 2, REGISTERED = 3, WAITLISTED = 4, ALREADY_REGISTERED = 5,
            ALREADY_WAITLISTED = 6, NOT_OPEN_YET = 7, CLOSED = 8;

    /** Schedule item statuses, as EventRegistration keeps them. */
    static final int ITEM_REGISTERED = 1, ITEM_WAITLISTED = 2, ITEM_REGISTERING = -1, ITEM_UNREGISTERING = -2,
            ITEM_UNREGISTERED = 3;

    /** A schedule item's source: added by the user, or imported from an external schedule. */
    static final int SOURCE_USER = 1, SOURCE_EXTERNAL = 2;

    private final Store store;
    private final Map<String, List<String>> registered = new HashMap<>();
    private final Map<String, List<String>> waitlists = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> scheduleItems = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> personalItems = new HashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Map<String, JsonObject> externalLinks = new LinkedHashMap<>();
    private long clock;
    private int nextPersonalId = 1;

    Schedules(Store store) {
        this.store = store;
    }

    /** A server time for a change: now in millis, always later than the one before. */
    private long stamp() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** The latest server time handed out, for "meta.timestamp" of a sync answer. */
    long now() {
        synchronized (store) {
            return stamp();
        }
    }

    // ---- sessions

    static JsonObject session(JsonObject guide, long sessionId) {
        for (JsonElement element : guide.getAsJsonArray("sessions")) {
            if (element.getAsJsonObject().get("id").getAsLong() == sessionId) return element.getAsJsonObject();
        }
        return null;
    }

    static boolean isLimited(JsonObject session) {
        return session.has("max_capacity") && session.get("max_capacity").getAsInt() > 0
                && session.has("require_login") && session.get("require_login").getAsBoolean();
    }

    private static ZonedDateTime time(JsonObject guide, JsonObject session, String key) {
        return LocalDateTime.parse(session.get(key).getAsString(), Store.LOCAL_TIME)
                .atZone(ZoneId.of(guide.get("timezone").getAsString()));
    }

    private static boolean overlap(JsonObject guide, JsonObject a, JsonObject b) {
        return time(guide, a, "start_time").isBefore(time(guide, b, "end_time"))
                && time(guide, b, "start_time").isBefore(time(guide, a, "end_time"));
    }

    private static String key(JsonObject guide, long sessionId) {
        return guide.get("product_identifier").getAsString() + "/" + sessionId;
    }

    private List<String> list(Map<String, List<String>> lists, JsonObject guide, long sessionId) {
        return lists.computeIfAbsent(key(guide, sessionId), k -> new ArrayList<>());
    }

    int registeredCount(JsonObject guide, long sessionId) {
        synchronized (store) {
            return list(registered, guide, sessionId).size();
        }
    }

    /** A limited session's state as EventLimitedSync reads it. */
    JsonObject limitedState(JsonObject guide, JsonObject session) {
        synchronized (store) {
            JsonObject state = new JsonObject();
            long id = session.get("id").getAsLong();
            state.addProperty("id", id);
            state.add("max_capacity", session.get("max_capacity"));
            state.addProperty("registered_users", list(registered, guide, id).size());
            state.addProperty("waitlist", session.has("waitlist") && session.get("waitlist").getAsBoolean());
            JsonArray attending = new JsonArray();
            for (String email : list(registered, guide, id)) {
                JsonObject person = store.getPerson(email);
                if (person != null) attending.add(person.get("id").getAsString());
            }
            state.add("connections_attending_event", attending);
            return state;
        }
    }

    /**
     * Registers a user for a limited session, or puts them on its waitlist: an answer
     * {"status_code", "gears_schedule_item", "conflicting_session"} as RegistrationResponse reads
     * it. Registration is open from the session's registration start (if any) until the session
     * starts; another registration of the user that overlaps is a conflict, unless the user asks
     * to clear it, which gives up that place. A full session takes the user on its waitlist when
     * asked and when it keeps one.
     */
    JsonObject register(String email, JsonObject guide, JsonObject session, boolean clearConflicts, boolean requestWaitlist) {
        synchronized (store) {
            long id = session.get("id").getAsLong();
            JsonObject answer = new JsonObject();
            List<String> places = list(registered, guide, id);
            List<String> waitlist = list(waitlists, guide, id);
            if (places.contains(email)) return outcome(answer, ALREADY_REGISTERED, item(email, guide, id));
            if (waitlist.contains(email) && requestWaitlist) return outcome(answer, ALREADY_WAITLISTED, item(email, guide, id));

            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(guide.get("timezone").getAsString()));
            if (session.has("registration_start_time") && now.isBefore(time(guide, session, "registration_start_time"))) {
                return outcome(answer, NOT_OPEN_YET, null);
            }
            if (!now.isBefore(time(guide, session, "start_time"))) return outcome(answer, CLOSED, null);

            int capacity = session.get("max_capacity").getAsInt();
            boolean keepsWaitlist = session.has("waitlist") && session.get("waitlist").getAsBoolean();
            boolean hasPlace = places.size() < capacity;
            if (!hasPlace && !(requestWaitlist && keepsWaitlist)) return outcome(answer, FULL, null);

            JsonObject conflict = conflictOf(email, guide, session);
            if (conflict != null) {
                JsonObject conflicting = new JsonObject();
                conflicting.add("id", conflict.get("id"));
                conflicting.add("name", conflict.get("name"));
                answer.add("conflicting_session", conflicting);
                if (!clearConflicts) return outcome(answer, CONFLICT, null);
                leave(email, guide, conflict.get("id").getAsLong());
            }

            if (hasPlace) {
                waitlist.remove(email);
                places.add(email);
                return outcome(answer, REGISTERED, putItem(email, guide, id, ITEM_REGISTERED, false));
            }
            waitlist.add(email);
            return outcome(answer, WAITLISTED, putItem(email, guide, id, ITEM_WAITLISTED, false));
        }
    }

    private static JsonObject outcome(JsonObject answer, int status, JsonObject item) {
        answer.addProperty("status_code", status);
        if (item != null) answer.add("gears_schedule_item", item);
        return answer;
    }

    /** The user's registration or waitlist place that overlaps the session, or null. */
    private JsonObject conflictOf(String email, JsonObject guide, JsonObject session) {
        for (JsonElement element : guide.getAsJsonArray("sessions")) {
            JsonObject other = element.getAsJsonObject();
            long otherId = other.get("id").getAsLong();
            if (otherId == session.get("id").getAsLong()) continue;
            boolean holds = list(registered, guide, otherId).contains(email) || list(waitlists, guide, otherId).contains(email);
            if (holds && overlap(guide, session, other)) return other;
        }
        return null;
    }

    /**
     * Gives up the user's place or waitlist place; a freed place goes to the first on the
     * waitlist, whose schedule item turns registered.
     */
    private void leave(String email, JsonObject guide, long sessionId) {
        List<String> places = list(registered, guide, sessionId);
        List<String> waitlist = list(waitlists, guide, sessionId);
        boolean hadPlace = places.remove(email);
        waitlist.remove(email);
        putItem(email, guide, sessionId, ITEM_UNREGISTERED, true);
        if (hadPlace && !waitlist.isEmpty()) {
            String next = waitlist.remove(0);
            places.add(next);
            putItem(next, guide, sessionId, ITEM_REGISTERED, false);
        }
    }

    // ---- the users' schedules of guide sessions

    private Map<Long, JsonObject> items(String email) {
        return scheduleItems.computeIfAbsent(email, k -> new LinkedHashMap<>());
    }

    private JsonObject item(String email, JsonObject guide, long sessionId) {
        JsonObject item = items(email).get(sessionId);
        return item == null ? null : publicItem(item);
    }

    /** Sets a schedule item's status (and hidden flag) as the server decides it. */
    private JsonObject putItem(String email, JsonObject guide, long sessionId, int status, boolean hidden) {
        JsonObject item = items(email).get(sessionId);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("event_id", sessionId);
            item.add("guide_id", guide.get("id"));
            item.add("product_identifier", guide.get("product_identifier"));
            item.addProperty("prior", 0);
            item.addProperty("source", SOURCE_USER);
            items(email).put(sessionId, item);
        }
        item.addProperty("status", status);
        item.addProperty("hidden", hidden);
        item.addProperty("edited", System.currentTimeMillis());
        item.addProperty("modified", stamp());
        return publicItem(item);
    }

    private static JsonObject publicItem(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("modified");
        return copy;
    }

    /**
     * Applies the items the app sends (MyScheduleItemSerializer's JSON): the later edit of an
     * item wins. An item asking to register (-1) for a limited session is registered, waitlisted
     * or refused (3, hidden) as the session allows; one unregistering (-2) gives up its place.
     */
    void updateScheduleItems(String email, JsonArray objects) {
        synchronized (store) {
            for (JsonElement element : objects) {
                JsonObject sent = element.getAsJsonObject();
                long sessionId = sent.get("event_id").getAsLong();
                JsonObject kept = items(email).get(sessionId);
                long sentEdited = sent.has("edited") ? sent.get("edited").getAsLong() : 0;
                if (kept != null && kept.has("edited") && kept.get("edited").getAsLong() > sentEdited) continue;

                JsonObject item = sent.deepCopy();
                item.addProperty("modified", stamp());
                items(email).put(sessionId, item);

                JsonObject guide = item.has("product_identifier") ? store.getGuide(item.get("product_identifier").getAsString()) : null;
                JsonObject session = guide == null ? null : session(guide, sessionId);
                if (session == null || !isLimited(session) || !item.has("status")) continue;
                int status = item.get("status").getAsInt();
                if (status == ITEM_REGISTERING) {
                    int outcome = register(email, guide, session, false, true).get("status_code").getAsInt();
                    if (outcome != REGISTERED && outcome != WAITLISTED && outcome != ALREADY_REGISTERED && outcome != ALREADY_WAITLISTED) {
                        putItem(email, guide, sessionId, ITEM_UNREGISTERED, true);
                    }
                } else if (status == ITEM_UNREGISTERING) {
                    leave(email, guide, sessionId);
                }
            }
        }
    }

    /** The user's schedule items that changed after the given server time. */
    JsonArray scheduleItemsSince(String email, long since) {
        synchronized (store) {
            JsonArray changed = new JsonArray();
            for (JsonObject item : items(email).values()) {
                if (item.get("modified").getAsLong() > since) changed.add(publicItem(item));
            }
            return changed;
        }
    }

    // ---- personal events

    private Map<String, JsonObject> personal(String email) {
        return personalItems.computeIfAbsent(email, k -> new LinkedHashMap<>());
    }

    /**
     * Keeps the personal events the app sends (AdHocScheduleItemSerializer's JSON), keyed by
     * their client id: a new one gets a server id and its owner; the later edit wins. Times come
     * as the device's wall time and go back in the server's form (with microseconds and +0000).
     * A change is pushed (type PERSONAL_SCHEDULE_ITEM, 9) on the user's channel, "user_<id>",
     * so that the user's other devices sync their personal events down.
     */
    void updatePersonalItems(String email, JsonArray objects) {
        synchronized (store) {
            JsonObject person = store.getPerson(email);
            boolean changed = false;
            for (JsonElement element : objects) {
                JsonObject sent = element.getAsJsonObject();
                if (!sent.has("client_id")) continue;
                String clientId = sent.get("client_id").getAsString();
                JsonObject kept = personal(email).get(clientId);
                long sentEdited = sent.has("edited") ? sent.get("edited").getAsLong() : 0;
                if (kept != null && kept.has("edited") && kept.get("edited").getAsLong() > sentEdited) continue;
                JsonObject item = sent.deepCopy();
                item.addProperty("id", kept != null ? kept.get("id").getAsInt() : nextPersonalId++);
                if (person != null) item.add("user", person.get("id"));
                for (String key : new String[]{"start_time", "end_time"}) {
                    if (item.has(key) && !item.get(key).getAsString().endsWith("+0000")) {
                        item.addProperty(key, item.get(key).getAsString() + ".000000+0000");
                    }
                }
                item.addProperty("modified", stamp());
                personal(email).put(clientId, item);
                changed = true;
            }
            JsonObject user = store.accounts.user(email);
            if (changed && user != null) {
                JsonObject data = new JsonObject();
                data.addProperty("guidebook", "{\"type_code\":9}");
                store.admin.push("user_" + user.get("id").getAsString(), data);
            }
        }
    }

    JsonArray personalItemsSince(String email, long since) {
        synchronized (store) {
            JsonArray changed = new JsonArray();
            for (JsonObject item : personal(email).values()) {
                if (item.get("modified").getAsLong() > since) changed.add(publicItem(item));
            }
            return changed;
        }
    }

    /** The user's personal events (hidden ones included), for a test or an operator to look at. */
    public List<JsonObject> getPersonalItems(String email) {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject item : personal(email.toLowerCase()).values()) copy.add(publicItem(item));
            return copy;
        }
    }

    /** The user's schedule items (hidden ones included). */
    public List<JsonObject> getScheduleItems(String email) {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject item : items(email.toLowerCase()).values()) copy.add(publicItem(item));
            return copy;
        }
    }

    // ---- ratings

    /** Keeps the user's rating (one per user and object) and answers the totals, as Ratings reads them. */
    JsonObject rate(String email, String productIdentifier, String type, long objectId, int rating) {
        synchronized (store) {
            ratings.computeIfAbsent(productIdentifier + "/" + type + "/" + objectId, k -> new HashMap<>()).put(email, rating);
            return totals(productIdentifier, type, objectId);
        }
    }

    JsonObject totals(String productIdentifier, String type, long objectId) {
        synchronized (store) {
            Map<String, Integer> given = ratings.getOrDefault(productIdentifier + "/" + type + "/" + objectId, new HashMap<>());
            int sum = 0;
            for (int rating : given.values()) sum += rating;
            JsonObject totals = new JsonObject();
            totals.addProperty("num_ratings", given.size());
            totals.addProperty("sum", sum);
            return totals;
        }
    }

    // ---- external schedules

    private static String linkKey(String email, String service, int guideId) {
        return email + "|" + service + "|" + guideId;
    }

    /** The guide's external account with these credentials, or null. */
    static JsonObject externalAccount(JsonObject guide, String service, String uid, String password) {
        JsonArray accounts = guide.getAsJsonArray("external_accounts");
        if (accounts == null || uid == null || password == null) return null;
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("service").getAsString().equals(service) && account.get("uid").getAsString().equalsIgnoreCase(uid)
                    && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** Links the user's schedule in a guide to an external account; false when it was linked already. */
    boolean link(String email, String service, int guideId, JsonObject account) {
        synchronized (store) {
            return externalLinks.putIfAbsent(linkKey(email, service, guideId), account) == null;
        }
    }

    /**
     * Imports the linked external account's sessions into the user's schedule (source external);
     * false when the user's schedule in that guide is linked to no account of the service.
     */
    boolean importExternal(String email, String service, JsonObject guide) {
        synchronized (store) {
            JsonObject account = externalLinks.get(linkKey(email, service, guide.get("id").getAsInt()));
            if (account == null) return false;
            for (JsonElement id : account.getAsJsonArray("sessions")) {
                JsonObject item = items(email).get(id.getAsLong());
                if (item != null && !item.get("hidden").getAsBoolean()) continue;
                putItem(email, guide, id.getAsLong(), ITEM_REGISTERED, false);
                items(email).get(id.getAsLong()).addProperty("source", SOURCE_EXTERNAL);
            }
            return true;
        }
    }

    boolean isLinked(String email, String service, int guideId) {
        synchronized (store) {
            return externalLinks.containsKey(linkKey(email, service, guideId));
        }
    }
}
