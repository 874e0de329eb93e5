package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the photos of the
 * guides' albums. The data set's guides may give an album some photos ("photos": album, colour,
 * size, caption and who took it), made here as PNGs of that colour; people upload more. Each photo
 * keeps its image as uploaded, its size as read from it, the album and guide it is in, its author
 * and the reports it gets. Held in memory; all methods are synchronized.
 */
final class Photos {

    private final Store store;
    /** Every photo by id: id, product_identifier, album, author (address), caption, format, width, height, uploaded. */
    private final Map<Integer, JsonObject> photos = new LinkedHashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    /** Per photo id, the devices that reported it. */
    private final Map<Integer, Set<String>> reports = new HashMap<>();
    private int nextId = 1;

    Photos(Store store) {
        this.store = store;
        for (JsonObject guide : store.getGuides()) {
            if (!guide.has("photos")) continue;
            for (JsonElement element : guide.getAsJsonArray("photos")) {
                JsonObject seed = element.getAsJsonObject();
                add(guide.get("product_identifier").getAsString(), seed.get("album").getAsInt(), seed.get("by").getAsString(),
                        seed.get("caption").getAsString(), Png.solid(Integer.parseInt(seed.get("color").getAsString(), 16),
                                seed.get("width").getAsInt(), seed.get("height").getAsInt()));
            }
        }
    }

    /**
     * Keeps an image the person uploaded to the guide's album; null when the bytes are no image
     * (PNG, JPEG, GIF or BMP).
     */
    synchronized JsonObject add(String productIdentifier, int album, String email, String caption, byte[] image) {
        String format;
        int width;
        int height;
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) return null;
            ImageReader reader = readers.next();
            reader.setInput(in);
            format = reader.getFormatName().toLowerCase();
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            reader.dispose();
        } catch (IOException e) {
            return null;
        }
        JsonObject photo = new JsonObject();
        int id = nextId++;
        photo.addProperty("id", id);
        photo.addProperty("product_identifier", productIdentifier);
        photo.addProperty("album", album);
        photo.addProperty("author", email.toLowerCase());
        photo.addProperty("caption", caption == null ? "" : caption);
        photo.addProperty("format", format.equals("jpg") ? "jpeg" : format);
        photo.addProperty("width", width);
        photo.addProperty("height", height);
        photo.addProperty("uploaded", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        photos.put(id, photo);
        images.put(id, image);
        return photo.deepCopy();
    }

    /** The guide album's photos, newest first. */
    synchronized List<JsonObject> album(String productIdentifier, int album) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject photo : photos.values()) {
            if (photo.get("product_identifier").getAsString().equals(productIdentifier) && photo.get("album").getAsInt() == album) {
                found.add(0, photo.deepCopy());
            }
        }
        return found;
    }

    synchronized JsonObject get(int id) {
        JsonObject photo = photos.get(id);
        return photo == null ? null : photo.deepCopy();
    }

    synchronized byte[] image(int id) {
        return images.get(id);
    }

    /** Removes the person's own photo; false when it is not theirs or not there. */
    synchronized boolean delete(String email, int id) {
        JsonObject photo = photos.get(id);
        if (photo == null || !photo.get("author").getAsString().equals(email.toLowerCase())) return false;
        photos.remove(id);
        images.remove(id);
        return true;
    }

    /** Files a report of the guide's photo from a device; false when the guide has no such photo. */
    synchronized boolean report(String reporter, String productIdentifier, int id) {
        JsonObject photo = photos.get(id);
        if (photo == null || !photo.get("product_identifier").getAsString().equals(productIdentifier)) return false;
        reports.computeIfAbsent(id, key -> new LinkedHashSet<>()).add(reporter);
        return true;
    }

    public synchronized Set<String> getReports(int id) {
        return new LinkedHashSet<>(reports.getOrDefault(id, new LinkedHashSet<>()));
    }

    /** Where the server gives the photo's image. */
    static String url(JsonObject photo, String serverBase) {
        return serverBase + "/media/photos/" + photo.get("id").getAsInt() + "." + photo.get("format").getAsString();
    }

    /** The photo as rest.model.AlbumPhoto reads it; its sizes are all the image as uploaded. */
    JsonObject albumPhotoJson(JsonObject photo, String serverBase) {
        JsonObject json = new JsonObject();
        String url = url(photo, serverBase);
        json.add("id", photo.get("id"));
        json.add("albumId", photo.get("album"));
        for (String size : new String[]{"url", "large", "medium", "small", "thumbnail"}) json.addProperty(size, url);
        json.addProperty("uploaded", Instant.parse(photo.get("uploaded").getAsString()).getEpochSecond());
        json.add("machine_readable_text", photo.get("caption"));
        JsonObject dimensions = new JsonObject();
        dimensions.add("width", photo.get("width"));
        dimensions.add("height", photo.get("height"));
        json.add("original_dimensions", dimensions);
        json.addProperty("like_count", store.getSocial().likers("photo", photo.get("id").getAsInt()).size());
        json.add("tags", new JsonObject());
        JsonObject user = store.getAccounts().user(photo.get("author").getAsString());
        if (user != null) {
            json.addProperty("username", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
            json.add("user_gender", user.get("gender"));
            json.add("user", store.getAccounts().userJson(user));
        }
        return json;
    }

    /** The photo as the feed's Photo (a photo post's "photo") reads it. */
    JsonObject feedPhotoJson(JsonObject photo, String serverBase) {
        JsonObject album = albumPhotoJson(photo, serverBase);
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "url", "like_count", "username", "user_gender", "user", "tags"}) json.add(key, album.get(key));
        json.add("album_id", photo.get("album"));
        json.add("width", photo.get("width"));
        json.add("height", photo.get("height"));
        JsonObject caption = new JsonObject();
        caption.add("en-US", photo.get("caption"));
        json.add("caption", caption);
        json.add("created_at", photo.get("uploaded"));
        JsonObject image = new JsonObject();
        image.add("medium", album.get("medium"));
        image.add("large", album.get("large"));
        json.add("image", image);
        return json;
    }
}
