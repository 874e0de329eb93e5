/*
 * Binds GET and PATCH on the to-do list sync path to pull and push, and each answers 401 when the
 * AUTHORIZATION token has no session user. pull reads the clock before it collects the changes, so
 * anything edited in between comes back again on the next pull. push answers 202 on success and
 * turns the store's rejections of malformed objects into 400 answers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the to-do lists' sync
 * endpoints (network.TodoListResourceSyncApi), answered from the {@link SyncStore}. A pull is GET
 * with "since" and answers {"meta": {"timestamp"}, "objects"}; a push is PATCH with {"objects"}.
 * Both need the signed-in person's token in AUTHORIZATION. (The schedules' sync paths are
 * ScheduleEndpoints'.)
 */
final class SyncEndpoints {

    private static final String PATH = "/ua/v2/todolists/";

    private final Store store;

    SyncEndpoints(Store store) {
        this.store = store;
    }

    void register(StubServer server) {
        server.route("GET", PATH, this::pull);
        server.route("PATCH", PATH, this::push);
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
        List<JsonObject> changed = store.sync.changedSince(person, since);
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
            answer.add("objects", array(store.sync.apply(person, objects.getAsJsonArray())));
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
