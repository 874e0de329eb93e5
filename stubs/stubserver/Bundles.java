package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): a guide's
 * bundle.zip, as network.GuideDownloadTask downloads it and util.Zip unpacks it into the guide's
 * folder, where persistence.GuideBundle finds its files: guide.db (see {@link GuideDb}),
 * manifest.json (the file versions that updater.GuideManifest reads), logo.png, cover.png, the
 * guide's "files" (documents and pages its menu opens), one
 * image per map and the images of its tours.
 */
final class Bundles {

    private Bundles() {
    }

    static byte[] build(JsonObject guide, Schedules schedules, String serverBase) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("guide.db", GuideDb.build(guide, schedules, serverBase));
        int color = Integer.parseInt(guide.get("color").getAsString(), 16);
        files.put("logo.png", Png.solid(color, 256, 256));
        files.put("cover.png", Png.solid(color, 1280, 720));
        JsonObject map = guide.get("map").isJsonNull() ? null : guide.getAsJsonObject("map");
        if (map != null) {
            files.put(mapImage(map), Png.solid(Integer.parseInt(map.get("color").getAsString(), 16),
                    map.get("width").getAsInt(), map.get("height").getAsInt()));
        }

        if (guide.has("tours")) {
            for (JsonElement element : guide.getAsJsonArray("tours")) {
                JsonObject tour = element.getAsJsonObject();
                files.put(GuideDb.tourCover(tour), Png.solid(Integer.parseInt(tour.get("color").getAsString(), 16), 1280, 720));
                for (JsonElement stop : tour.getAsJsonArray("stops")) {
                    JsonArray colors = stop.getAsJsonObject().getAsJsonArray("images");
                    for (int i = 0; i < colors.size(); i++) {
                        files.put(GuideDb.stopImage(stop.getAsJsonObject(), i), Png.solid(Integer.parseInt(colors.get(i).getAsString(), 16), 640, 480));
                    }
                }
                for (JsonElement track : tour.getAsJsonArray("tracks")) {
                    files.put(GuideDb.trackImage(track.getAsJsonObject()), Png.solid(Integer.parseInt(tour.get("color").getAsString(), 16), 128, 128));
                }
            }
        }

        // The documents and pages the menu's "pdf" and "web" items open: text, made into a PDF for a .pdf.
        if (guide.has("files")) {
            for (Map.Entry<String, JsonElement> file : guide.getAsJsonObject("files").entrySet()) {
                String text = file.getValue().getAsString();
                files.put(file.getKey(), file.getKey().endsWith(".pdf") ? Pdf.text(text) : text.getBytes("UTF-8"));
            }
        }

        // Every file carries the time the guide was last published (seconds since the epoch; the
        // app's support screen shows it), which rises with each publish, so an update fetches
        // what changed with it.
        JsonObject versions = new JsonObject();
        for (String name : files.keySet()) versions.add(name, guide.get("published_at"));
        JsonObject manifest = new JsonObject();
        manifest.add("bundleVersion", guide.get("bundle_version"));
        manifest.add("guideVersion", guide.get("guide_version"));
        manifest.addProperty("manifest.json", 1.0);
        manifest.add("minAppVersion-android", guide.get("min_app_version_android"));
        manifest.add("files", versions);
        files.put("manifest.json", Http.GSON.toJson(manifest).getBytes("UTF-8"));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }

    static String mapImage(JsonObject map) {
        return "map-" + map.get("id").getAsInt() + ".png";
    }

    /** One file of a bundle (updater.UpdateApi.getFile), or null. */
    static byte[] entry(byte[] bundle, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bundle))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals(name)) return Http.readAll(in);
            }
        }
        return null;
    }

    static String contentType(String name) {
        return name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }
}
