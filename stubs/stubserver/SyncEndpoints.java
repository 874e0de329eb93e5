package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the sync endpoints of
 * network.TodoListResourceSyncApi, MyScheduleItemSyncApi and AdHocScheduleItemSyncApi, answered
 * from the {@link SyncStore}. A pull is GET with "since" and answers
 * {"meta": {"timestamp"}, "objects"}; a push is PATCH with {"objects"}. Both need the signed-in
 * person's token in AUTHORIZATION.
 */
final class SyncEndpoints {

    private final Store store;

    SyncEndpoints(Store store) {
        this.store = store;
    }

    void register(StubServer server) {
        String paths = "/ua/(?:v2/(" + SyncStore.TODO_LISTS + ")|v3/(" + SyncStore.MY_SCHEDULE + "|"
                + SyncStore.PERSONAL_SCHEDULE + "))/";
        server.route("GET", paths, this::pull);
        server.route("PATCH", paths, this::push);
    }

    private static String kind(Matcher path) {
        return path.group(1) != null ? path.group(1) : path.group(2);
    }

    private Http.Reply pull(Http.Request request, Matcher path) {
        String person = store.sessionUser(request.header("AUTHORIZATION"));
        if (person == null) return Http.error(401, "Not signed in");
        long since;
        try {
            since = Long.parseLong(request.query.getOrDefault("since", "0"));
        } catch (NumberFormatException e) {
            return Http.error(400, "since is a number");
        }
        long timestamp = store.sync.now();
        List<JsonObject> changed = store.sync.changedSince(person, kind(path), since);
        JsonObject meta = new JsonObject();
        meta.addProperty("timestamp", timestamp);
        meta.addProperty("total_count", changed.size());
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("objects", array(changed));
        return Http.json(answer);
    }

    private Http.Reply push(Http.Request request, Matcher path) {
        String person = store.sessionUser(request.header("AUTHORIZATION"));
        if (person == null) return Http.error(401, "Not signed in");
        JsonObject body = request.jsonBody();
        JsonElement objects = body == null ? null : body.get("objects");
        if (objects == null || !objects.isJsonArray()) return Http.error(400, "Expected {\"objects\": [...]}");
        try {
            JsonObject answer = new JsonObject();
            answer.add("objects", array(store.sync.apply(person, kind(path), objects.getAsJsonArray())));
            return Http.json(202, answer);
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
            return Http.error(400, e.getMessage());
        }
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) array.add(object);
        return array;
    }
}
