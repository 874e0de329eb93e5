package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): a guide's guide.db,
 * the SQLite file the app's guide classes (persistence.GuideDatabase, model.GuideSummary, the
 * guide DAOs) open from the unpacked bundle. The tables are made by the app's own guide schema,
 * com.sydato.android.guide.DaoMaster.createAllTables, beside the search index (see index); the rows come from the guide's data: the
 * guide, its options, venue, menu, tracks, rooms on the map (or, given a latitude and longitude,
 * places on the Google map, map ref "gmaps"), sessions, POIs and their categories,
 * and its audio tours (stops with their path points and images, audio tracks with one recording a
 * stop, served by this server under /media/audio/).
 */
final class GuideDb {

    /**
     * The app's guide schema. It is found at run time, as the server is built before the guide
     * DAOs join the app's build; it is on the class path whenever the app is.
     */
    private static final String GUIDE_SCHEMA = "com.sydato.android.guide.DaoMaster";

    private GuideDb() {
    }

    static byte[] build(JsonObject guide, Schedules schedules, String serverBase) throws IOException {
        File file = File.createTempFile("guide", ".db");
        try {
            try (Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties())) {
                JdbcDatabase db = new JdbcDatabase(connection);
                createTables(db);
                db.beginTransaction();
                try {
                    fill(db, guide, schedules, serverBase);
                    fillTours(db, guide, serverBase);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (SQLException e) {
                throw new IOException(e);
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    private static void createTables(Database db) throws IOException {
        try {
            // IF NOT EXISTS: two of the guide DAOs name one table (event to schedule track).
            Class.forName(GUIDE_SCHEMA).getMethod("createAllTables", Database.class, boolean.class).invoke(null, db, true);
            db.execSQL("CREATE VIRTUAL TABLE search USING fts4(title, description, locations, label)");
            db.execSQL("CREATE TABLE search_meta (rowid INTEGER PRIMARY KEY, type TEXT, obj_id INTEGER, catOrTrack TEXT,"
                    + " startTime TEXT, endTime TEXT, allday INTEGER, mapRef TEXT)");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            throw new IOException("The app's guide schema (" + GUIDE_SCHEMA + ") is not on the class path", e);
        } catch (InvocationTargetException e) {
            throw new IOException(e.getCause());
        }
    }

    private static void insert(Database db, String table, Object... columnsAndValues) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.append(i == 0 ? "" : ",").append('"').append(columnsAndValues[i]).append('"');
            marks.append(i == 0 ? "?" : ",?");
            Object value = columnsAndValues[i + 1];
            values.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") VALUES (" + marks + ")", values.toArray());
    }

    private static String ids(JsonElement array) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : array.getAsJsonArray()) ids.append(ids.length() == 0 ? "" : "|").append(id.getAsInt());
        return ids.toString();
    }

    private static Object value(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) return null;
        if (value.getAsJsonPrimitive().isBoolean()) return value.getAsBoolean();
        if (value.getAsJsonPrimitive().isNumber()) return value.getAsNumber();
        return value.getAsString();
    }

    /** A guide time in the guide database's form, the guide's local wall time. */
    private static String local(String builderTime) {
        return ZonedDateTime.parse(builderTime, Store.BUILDER_TIME).toLocalDateTime().format(Store.LOCAL_TIME);
    }

    private static void fill(Database db, JsonObject guide, Schedules schedules, String serverBase) {
        int guideId = guide.get("id").getAsInt();
        String updated = local(guide.get("last_updated").getAsString());
        insert(db, "guidebook_guide", "id", guideId, "productIdentifier", value(guide, "product_identifier"),
                "name", value(guide, "name"), "description", value(guide, "description"), "image", "cover.png",
                "icon", "logo.png", "cover", "cover.png", "rank", 0, "guideVersion", value(guide, "guide_version"),
                "bundleVersion", value(guide, "bundle_version"), "updateDate", updated,
                "startDate", local(guide.get("start_date").getAsString()), "endDate", local(guide.get("end_date").getAsString()),
                "timezone", value(guide, "timezone"), "shortName", value(guide, "short_name"), "owner_id", value(guide, "owner_id"),
                "isPreview", guide.get("product_identifier").getAsString().endsWith("_preview"),
                "inviteOnly", value(guide, "invite_only"), "loginRequired", value(guide, "login_required"));

        String[][] options = {{"minAppVersion-android", guide.get("min_app_version_android").getAsString()},
                {"allowRating", "1"}, {"allowNotes", "1"}, {"sharing", "1"}, {"mysSyncing", "0"},
                {"mobileAdminList", adminIds(guide)}};
        for (int i = 0; i < options.length; i++) {
            insert(db, "guidebook_options", "id", i + 1, "key", options[i][0], "value", options[i][1]);
        }

        JsonObject venue = guide.getAsJsonObject("venue");
        insert(db, "guidebook_venue", "id", 1, "guide_id", guideId, "name", value(venue, "name"),
                "street", value(venue, "street"), "city", value(venue, "city"), "state", value(venue, "state"),
                "zipcode", value(venue, "zipcode"), "latitude", value(venue, "latitude"),
                "longitude", value(venue, "longitude"), "zoom", 15, "last_updated", updated);

        insertMenu(db, guideId, guide.getAsJsonArray("menu"), null, new int[]{0}, serverBase);

        for (JsonElement element : guide.getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            insert(db, "guidebook_schedule", "id", value(track, "id"), "guide_id", guideId, "name", value(track, "name"),
                    "color", value(track, "color"), "hexValue", value(track, "color"), "deleted", false, "last_updated", updated);
        }

        JsonObject map = guide.get("map").isJsonNull() ? null : guide.getAsJsonObject("map");
        if (map != null) {
            insert(db, "guidebook_map", "id", value(map, "id"), "guide_id", guideId, "name", value(map, "name"),
                    "mapType", "image", "image", Bundles.mapImage(map), "rank", 0);
        }
        for (JsonElement element : guide.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            boolean onGoogleMap = location.has("latitude");
            insert(db, "guidebook_location", "id", value(location, "id"), "guide_id", guideId,
                    "name", value(location, "name"), "mapRef", onGoogleMap ? "gmaps" : map == null ? null : map.get("id").getAsString(),
                    "latitude", value(location, "latitude"), "longitude", value(location, "longitude"),
                    "venue_id", 1, "locType", "gb-interactive", "deleted", false, "last_updated", updated);
            if (map != null && !onGoogleMap) {
                // Each room is a square of 80 map pixels around its point, in fractions of the map.
                double width = map.get("width").getAsDouble();
                double height = map.get("height").getAsDouble();
                insert(db, "guidebook_mapregion", "id", value(location, "id"), "guide_id", guideId,
                        "location_id", value(location, "id"), "map_id", value(map, "id"),
                        "relative_x", (location.get("x").getAsDouble() - 40) / width,
                        "relative_y", (location.get("y").getAsDouble() - 40) / height,
                        "relative_width", 80 / width, "relative_height", 80 / height);
            }
        }

        int link = 0;
        int rank = 0;
        for (JsonElement element : guide.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            Object location = value(session, "location");
            boolean allDay = session.has("all_day") && session.get("all_day").getAsBoolean();
            insert(db, "guidebook_event", "id", value(session, "id"), "guide_id", guideId,
                    "name", value(session, "name"), "description", value(session, "description"),
                    "allowRating", true, "addToSchedule", true, "deleted", false, "last_updated", updated,
                    "locations", location == null ? "" : String.valueOf(location), "startTime", value(session, "start_time"),
                    "endTime", value(session, "end_time"), "tracks", ids(session.get("tracks")), "rank", ++rank,
                    "allday", allDay, "max_capacity", value(session, "max_capacity"),
                    "registered_attendees", schedules.registeredCount(guide, session.get("id").getAsLong()),
                    "waitlist", session.has("waitlist") && session.get("waitlist").getAsBoolean(),
                    "require_login", session.has("require_login") && session.get("require_login").getAsBoolean(),
                    "registration_start_date", value(session, "registration_start_time"));
            if (location != null) {
                insert(db, "guidebook_event_location", "id", ++link, "event_id", value(session, "id"), "location_id", location);
                insert(db, "guidebook_location_metadata", "id", link, "loc_id", location, "obj_id", value(session, "id"),
                        "obj_type", "event", "name", value(session, "name"));
            }
            for (JsonElement track : session.getAsJsonArray("tracks")) {
                insert(db, "guidebook_event_scheduletrack", "event_id", value(session, "id"), "schedule_id", track.getAsInt());
            }
            index(db, guide, session, "event", ids(session.get("tracks")), location, allDay);
        }

        for (JsonElement element : guide.getAsJsonArray("poi_categories")) {
            JsonObject category = element.getAsJsonObject();
            insert(db, "guidebook_poicategory", "id", value(category, "id"), "guide_id", guideId,
                    "name", value(category, "name"), "last_updated", updated);
        }
        rank = 0;
        for (JsonElement element : guide.getAsJsonArray("pois")) {
            JsonObject poi = element.getAsJsonObject();
            Object location = value(poi, "location");
            insert(db, "guidebook_poi", "id", value(poi, "id"), "guide_id", guideId, "name", value(poi, "name"),
                    "description", value(poi, "description"), "allowRating", true, "addToDo", true, "deleted", false,
                    "last_updated", updated, "locations", String.valueOf(location), "rank", ++rank,
                    "categories", String.valueOf(value(poi, "category")));
            insert(db, "guidebook_poi_category", "poi_id", value(poi, "id"), "poicategory_id", value(poi, "category"), "rank", rank);
            insert(db, "guidebook_poi_location", "poi_id", value(poi, "id"), "location_id", location);
            insert(db, "guidebook_location_metadata", "id", ++link, "loc_id", location, "obj_id", value(poi, "id"),
                    "obj_type", "poi", "name", value(poi, "name"));
            index(db, guide, poi, "poi", String.valueOf(value(poi, "category")), location, false);
        }
    }

    /**
     * The guide's full-text search index, as the app's search (GuidebookDBAdapter.newSearch,
     * PoiQuery) reads it: "search" holds an item's words (name, description, room), "search_meta"
     * under the same rowid its type, id, tracks or categories and times.
     */
    private static void index(Database db, JsonObject guide, JsonObject item, String type, String catOrTrack, Object location, boolean allDay) {
        String room = null;
        for (JsonElement element : guide.getAsJsonArray("locations")) {
            if (location != null && element.getAsJsonObject().get("id").getAsString().equals(String.valueOf(location))) {
                room = element.getAsJsonObject().get("name").getAsString();
            }
        }
        insert(db, "search", "title", value(item, "name"), "description", value(item, "description"), "locations", room);
        db.execSQL("INSERT INTO search_meta (rowid, type, obj_id, catOrTrack, startTime, endTime, allday)"
                + " VALUES (last_insert_rowid(), ?, ?, ?, ?, ?, ?)",
                new Object[]{type, value(item, "id"), catOrTrack, value(item, "start_time"), value(item, "end_time"), allDay ? 1 : 0});
    }

    /** The tours' images in the bundle: the tour's cover, each stop's images, each track's image. */
    static String tourCover(JsonObject tour) {
        return "tour-" + tour.get("id").getAsInt() + ".png";
    }

    static String stopImage(JsonObject stop, int index) {
        return "tour-stop-" + stop.get("id").getAsInt() + "-" + (index + 1) + ".png";
    }

    static String trackImage(JsonObject track) {
        return "tour-track-" + track.get("id").getAsInt() + ".png";
    }

    /**
     * The people who may use the guide's admin tools (its "admins", by e-mail address) as the app
     * reads them from the "mobileAdminList" option: their ids, separated by commas.
     */
    private static String adminIds(JsonObject guide) {
        List<String> ids = new ArrayList<>();
        if (guide.has("admins")) {
            for (JsonElement admin : guide.getAsJsonArray("admins")) {
                for (JsonElement attendee : guide.getAsJsonArray("attendees")) {
                    if (attendee.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(admin.getAsString())) {
                        ids.add(attendee.getAsJsonObject().get("id").getAsString());
                    }
                }
            }
        }
        return String.join(",", ids);
    }

    /** A stop's recording on a track, as this server serves it (Wav). */
    static String audioUrl(String serverBase, JsonObject guide, JsonObject track, JsonObject audio) {
        boolean enroute = audio.has("enroute") && audio.get("enroute").getAsBoolean();
        return serverBase + "/media/audio/" + guide.get("product_identifier").getAsString() + "-t" + track.get("id").getAsInt()
                + "-s" + audio.get("stop").getAsInt() + (enroute ? "-enroute" : "") + "-" + audio.get("seconds").getAsInt() + "s.wav";
    }

    /**
     * The guide's menu, in the order given: ids and ranks count up through the whole menu (a
     * folder's items follow all of the level above it). A "folder" holds "items"; a
     * "menuitemcards" item is the guide's card home; "display" is the level of detail of the
     * item's card there; "query" is the link's query (a "pdf" item's file, a "web" item's page);
     * "category" is the POI category that a list module shows, "id" the item that a module such
     * as "tour" opens; "purpose" names the item's purpose where the app looks for another name
     * than the module's; "feed" the feed of this server (rss/) that an "rss" item reads.
     */
    private static void insertMenu(Database db, int guideId, JsonArray menu, Integer parentId, int[] lastId, String serverBase) {
        List<Object[]> folders = new ArrayList<>();
        for (JsonElement element : menu) {
            JsonObject item = element.getAsJsonObject();
            String module = item.get("module").getAsString();
            int id = ++lastId[0];
            String purpose = item.has("purpose") ? item.get("purpose").getAsString() : "folder".equals(module) ? "Folder" : "menuitemcards".equals(module) ? "Menu item Cards"
                    : Character.toUpperCase(module.charAt(0)) + module.substring(1);
            JsonObject display = new JsonObject();
            if (item.has("display")) display.add("level_of_detail", item.get("display"));
            insert(db, "guidebook_menuitem", "id", id, "guide_id", guideId, "parent_id", parentId,
                    "name", value(item, "name"), "url", "gb://guide/" + guideId + "/" + module
                            + (item.has("inbox") ? "?i=" + item.get("inbox").getAsInt()
                            : item.has("category") ? "?category=" + item.get("category").getAsInt()
                            : item.has("id") ? "?id=" + item.get("id").getAsInt()
                            : item.has("feed") ? "?dataSource=" + Http.encode(serverBase + "/rss/" + item.get("feed").getAsString() + ".xml")
                            : item.has("query") ? "?" + item.get("query").getAsString() : ""),
                    "purpose", purpose, "rank", id, "display_options", item.has("display") ? display.toString() : null);
            if (item.has("items")) folders.add(new Object[]{id, item.getAsJsonArray("items")});
        }
        for (Object[] folder : folders) insertMenu(db, guideId, (JsonArray) folder[1], (Integer) folder[0], lastId, serverBase);
    }

    private static void fillTours(Database db, JsonObject guide, String serverBase) {
        if (!guide.has("tours")) return;
        int guideId = guide.get("id").getAsInt();
        int point = 0;
        int image = 0;
        int media = 0;
        for (JsonElement element : guide.getAsJsonArray("tours")) {
            JsonObject tour = element.getAsJsonObject();
            JsonElement actions = tour.get("conclusion_menu");
            insert(db, "guidebook_tour", "id", value(tour, "id"), "guide_id", guideId, "name", value(tour, "name"),
                    "description", value(tour, "description"), "cover", tourCover(tour),
                    "concluding_message", value(tour, "concluding_message"), "gps_disabled", value(tour, "gps_disabled"),
                    "conclusion_action_menuitem_id_1", actions != null && actions.getAsJsonArray().size() > 0 ? actions.getAsJsonArray().get(0).getAsInt() : null,
                    "conclusion_action_menuitem_id_2", actions != null && actions.getAsJsonArray().size() > 1 ? actions.getAsJsonArray().get(1).getAsInt() : null);
            int rank = 0;
            for (JsonElement stopElement : tour.getAsJsonArray("stops")) {
                JsonObject stop = stopElement.getAsJsonObject();
                insert(db, "guidebook_tourstop", "id", value(stop, "id"), "tour_id", value(tour, "id"), "name", value(stop, "name"),
                        "description", value(stop, "description"), "latitude", value(stop, "latitude"),
                        "longitude", value(stop, "longitude"), "rank", rank++);
                int pointRank = 0;
                for (JsonElement latLon : stop.getAsJsonArray("points")) {
                    insert(db, "guidebook_tourstop_point", "id", ++point, "stop_id", value(stop, "id"),
                            "latitude", latLon.getAsJsonArray().get(0).getAsDouble(),
                            "longitude", latLon.getAsJsonArray().get(1).getAsDouble(), "rank", pointRank++);
                }
                JsonArray images = stop.getAsJsonArray("images");
                for (int i = 0; i < images.size(); i++) {
                    insert(db, "guidebook_tourstopimage", "id", ++image, "stop_id", value(stop, "id"),
                            "image", stopImage(stop, i), "description", value(stop, "name"), "rank", i);
                }
            }
            for (JsonElement trackElement : tour.getAsJsonArray("tracks")) {
                JsonObject track = trackElement.getAsJsonObject();
                insert(db, "guidebook_tour_mediatrack", "id", value(track, "id"), "tour_id", value(tour, "id"),
                        "title", value(track, "title"), "description", value(track, "description"), "image", trackImage(track));
                for (JsonElement audioElement : track.getAsJsonArray("audio")) {
                    JsonObject audio = audioElement.getAsJsonObject();
                    insert(db, "guidebook_tour_media", "id", ++media, "tour_stop_id", value(audio, "stop"),
                            "track_id", value(track, "id"), "media", audioUrl(serverBase, guide, track, audio),
                            "plays_enroute", audio.has("enroute") && audio.get("enroute").getAsBoolean(),
                            "file_size", Wav.size(audio.get("seconds").getAsInt()));
                }
            }
        }
    }
}
