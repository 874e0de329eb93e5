package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the to-do lists that
 * each signed-in person syncs from the app, with their items. Every change is stamped with a
 * version from one clock (milliseconds, strictly rising), and a pull answers what changed after
 * the version the app names, with the clock's time as the point to pull from next. Of a part the
 * app sends and the one held, the one edited last is kept.
 */
final class SyncStore {

    private static final class Entry {
        final JsonObject record;
        long version;

        Entry(JsonObject record) {
            this.record = record;
        }
    }

    private final Map<String, Map<String, Entry>> entries = new HashMap<>();
    private long clock;

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** The point a pull reaches to: every later change gets a later version. */
    synchronized long now() {
        clock = Math.max(System.currentTimeMillis(), clock);
        return clock;
    }

    private Map<String, Entry> of(String person) {
        return entries.computeIfAbsent(person, key -> new LinkedHashMap<>());
    }

    /** The person's lists changed after a version, as the app reads them. */
    synchronized List<JsonObject> changedSince(String person, long since) {
        List<JsonObject> changed = new ArrayList<>();
        for (Entry entry : of(person).values()) {
            if (entry.version > since) changed.add(answer(entry));
        }
        return changed;
    }

    /** Takes in the lists the app sends; answers them as they now stand. */
    synchronized List<JsonObject> apply(String person, JsonArray objects) {
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement element : objects) {
            if (!element.isJsonObject()) throw new IllegalArgumentException("Not an object: " + element);
            stored.add(answer(applyTodoList(of(person), element.getAsJsonObject())));
        }
        return stored;
    }

    private static String key(JsonObject object, String name) {
        JsonElement key = object.get(name);
        if (key == null || key.isJsonNull()) throw new IllegalArgumentException("No " + name + " in " + object);
        return key.getAsString();
    }

    private static long edited(JsonObject object) {
        JsonElement edited = object == null ? null : object.get("edited");
        return edited == null || edited.isJsonNull() ? 0 : edited.getAsLong();
    }

    /** Keeps the incoming object when it was edited at or after the held one; true if it was taken. */
    private static boolean newer(JsonObject held, JsonObject incoming) {
        return held == null || edited(incoming) >= edited(held);
    }

    /**
     * A list, its detail and each of its to-dos (with the to-do's content and rank) are kept part
     * by part, each by its own edit time. A to-do is filed under the list its todo_list_id names,
     * else under the list it came in.
     */
    private Entry applyTodoList(Map<String, Entry> records, JsonObject incoming) {
        String listId = key(incoming, "todo_list_id");
        Entry entry = records.computeIfAbsent(listId, id -> {
            Entry created = new Entry(new JsonObject());
            created.record.addProperty("todo_list_id", id);
            created.record.add("todos", new JsonObject());
            return created;
        });
        boolean changed = false;
        JsonObject list = entry.record;
        if (newer(list.has("edited") ? list : null, incoming)) {
            for (String field : new String[] {"edited", "hidden"}) {
                if (incoming.has(field)) list.add(field, incoming.get(field));
            }
            changed = true;
        }
        JsonElement detail = incoming.get("detail");
        if (detail != null && detail.isJsonObject() && newer(list.getAsJsonObject("detail"), detail.getAsJsonObject())) {
            list.add("detail", detail.deepCopy());
            changed = true;
        }
        JsonElement todos = incoming.get("todos");
        if (todos != null && todos.isJsonArray()) {
            for (JsonElement element : todos.getAsJsonArray()) {
                JsonObject todo = element.getAsJsonObject();
                String owner = todo.has("todo_list_id") ? todo.get("todo_list_id").getAsString() : listId;
                Entry ownerEntry = owner.equals(listId) ? entry : applyTodoList(records, listOnly(owner));
                if (mergeTodo(ownerEntry.record.getAsJsonObject("todos"), todo, owner)) {
                    if (ownerEntry != entry) ownerEntry.version = tick();
                    changed = true;
                }
            }
        }
        if (changed || entry.version == 0) entry.version = tick();
        return entry;
    }

    private static JsonObject listOnly(String listId) {
        JsonObject list = new JsonObject();
        list.addProperty("todo_list_id", listId);
        return list;
    }

    private static boolean mergeTodo(JsonObject todos, JsonObject incoming, String listId) {
        String id = key(incoming, "id");
        JsonObject held = todos.getAsJsonObject(id);
        boolean changed = false;
        if (held == null) {
            held = new JsonObject();
            held.addProperty("id", id);
            todos.add(id, held);
        }
        if (newer(held.has("edited") ? held : null, incoming)) {
            for (String field : new String[] {"edited", "hidden"}) {
                if (incoming.has(field)) held.add(field, incoming.get(field));
            }
            held.addProperty("todo_list_id", listId);
            changed = true;
        }
        for (String part : new String[] {"content", "rank"}) {
            JsonElement value = incoming.get(part);
            if (value != null && value.isJsonObject() && newer(held.getAsJsonObject(part), value.getAsJsonObject())) {
                held.add(part, value.deepCopy());
                changed = true;
            }
        }
        return changed;
    }

    /** A list as the app reads it back: its to-dos as an array. */
    private static JsonObject answer(Entry entry) {
        JsonObject answer = entry.record.deepCopy();
        JsonArray todos = new JsonArray();
        for (Map.Entry<String, JsonElement> todo : answer.getAsJsonObject("todos").entrySet()) todos.add(todo.getValue());
        answer.add("todos", todos);
        return answer;
    }
}
