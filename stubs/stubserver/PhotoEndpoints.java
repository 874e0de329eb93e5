package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the photo endpoints,
 * answered from {@link Photos}. Paths, methods, headers, parts and JSON are those of the app's
 * PhotoApi (a guide album's photos, a photo post on the guide's feed,
 * reporting and deleting a photo); the images are served where the photos' URLs point. README
 * lists them.
 */
final class PhotoEndpoints {

    private final Store store;
    private final Photos photos;

    PhotoEndpoints(Store store) {
        this.store = store;
        this.photos = new Photos(store);
    }

    void register(StubServer server) {
        server.route("GET", "/service/v2/guides/([^/]+)/photos/", (request, path) -> {
            if (store.getGuide(path.group(1)) == null) return Http.error(404, "No such guide");
            int album = request.intQuery("album", -1);
            JsonArray answer = new JsonArray();
            for (JsonObject photo : photos.album(path.group(1), album)) answer.add(photos.albumPhotoJson(photo, request.base()));
            return Http.json(answer);
        });
        server.route("POST", "/service/v2/guides/([^/]+)/photos/report/(\\d+)/", (request, path) -> {
            String reporter = request.header("X-GB-UID");
            if (reporter == null || reporter.isEmpty()) return Http.error(400, "A report names its device");
            return photos.report(reporter, path.group(1), Integer.parseInt(path.group(2)))
                    ? Http.json(new JsonObject()) : Http.error(404, "No such photo");
        });
        server.route("POST", "/api/photos/create-photo-for-feed/", (request, path) -> {
            byte[] guide = request.partBytes().get("product_identifier");
            JsonObject photo = upload(request, guide == null ? "" : new String(guide, StandardCharsets.UTF_8), "image");
            if (photo.has("detail")) return Http.json(photo.get("status").getAsInt(), photo);
            JsonArray tags = new JsonArray();
            byte[] sent = request.partBytes().get("tags");
            if (sent != null && sent.length > 0) {
                try {
                    tags = Http.GSON.fromJson(new String(sent, StandardCharsets.UTF_8), JsonArray.class);
                } catch (RuntimeException e) {
                    return Http.error(400, "tags are a JSON list");
                }
            }
            JsonObject card = store.getSocial().postPhoto(photo.get("author").getAsString(), photo.get("product_identifier").getAsString(),
                    store.getGuide(photo.get("product_identifier").getAsString()).get("id").getAsInt(), photo.get("caption").getAsString(),
                    tags, photos.feedPhotoJson(photo, request.base()));
            return Http.json(201, card);
        });
        server.route("DELETE", "/api/photos/(\\d+)/", (request, path) -> {
            String email = store.sessionUser(request.header("Authorization"));
            if (email == null) return Http.error(401, "Not signed in");
            return photos.delete(email, Integer.parseInt(path.group(1))) ? new Http.Reply(204, null, new byte[0])
                    : Http.error(404, "No photo of yours");
        });
        server.route("GET", "/media/photos/(\\d+)\\.([a-z]+)", (request, path) -> {
            JsonObject photo = photos.get(Integer.parseInt(path.group(1)));
            if (photo == null || !photo.get("format").getAsString().equals(path.group(2))) return Http.error(404, "No such photo");
            return Http.bytes("image/" + path.group(2), photos.image(photo.get("id").getAsInt()));
        });
    }

    /**
     * Keeps the image of the signed-in user's upload to the guide's album (parts "album", the
     * image under the given name, "caption"): the photo, or the error ("status", "detail").
     */
    private JsonObject upload(Http.Request request, String productIdentifier, String imagePart) {
        JsonObject error = new JsonObject();
        String email = store.sessionUser(request.header("Authorization"));
        Map<String, byte[]> parts = request.partBytes();
        byte[] album = parts.get("album");
        byte[] caption = parts.get("caption");
        JsonObject photo = null;
        if (email == null) {
            error.addProperty("status", 401);
            error.addProperty("detail", "Not signed in");
        } else if (store.getGuide(productIdentifier) == null) {
            error.addProperty("status", 404);
            error.addProperty("detail", "No such guide");
        } else if (album == null || !new String(album, StandardCharsets.UTF_8).trim().matches("-?\\d+") || !parts.containsKey(imagePart)
                || (photo = photos.add(productIdentifier, Integer.parseInt(new String(album, StandardCharsets.UTF_8).trim()), email,
                        caption == null ? "" : new String(caption, StandardCharsets.UTF_8), parts.get(imagePart))) == null) {
            error.addProperty("status", 400);
            error.addProperty("detail", "An upload names its album and sends an image (" + imagePart + ")");
        }
        return photo != null ? photo : error;
    }
}
