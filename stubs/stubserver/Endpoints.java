package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the endpoints of the
 * app's start and home screen, answered from the {@link Store}. Paths, methods and headers are
 * those of the app's Retrofit interfaces (spaces.SpacesApi, spaces.FileDownloadApi,
 * offboarding.OffboardingApi, billing.BillingApi, home.feed.HomeFeedApi, updater.UpdateApi) and of
 * network.GuideDownloadTask; README lists them with the JSON shapes.
 */
final class Endpoints {

    private static final int PAGE_SIZE = 10;
    /** How many guides a home feed card shows before "more". */
    private static final int CARD_SIZE = 5;
    private static final String SPACE_HOME = "/api/space-home/([^/]+)/";

    private final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    /** A device as the deferred downloads know it: its address and User-Agent's "(Linux; Android ...; model Build/...". */
    static String deviceFingerprint(Http.Request request) {
        String agent = String.valueOf(request.header("User-Agent"));
        int system = agent.indexOf("(Linux;");
        int end = agent.indexOf(';', agent.indexOf(" Build/", Math.max(system, 0)) + 1);
        return request.remoteAddress() + " " + (system < 0 || end < 0 ? agent : agent.substring(system, end));
    }

    void register(StubServer server) {
        server.route("GET", "/service/v4/spaces/([^/]+)/", (request, path) -> {
            JsonObject space = store.getSpace(path.group(1));
            return space == null ? Http.error(404, "No such space") : Http.json(space(request, space));
        });
        server.route("GET", "/service/v5/spaces/search/?", (request, path) -> {
            String query = request.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject space : store.getSpaces()) {
                if (contains(space, query, "name", "description")) found.add(subspace(request, space));
            }
            return Http.json(page(request, found));
        });
        server.route("GET", "/service/v4/offboarding/", (request, path) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("gb_url", store.getOffboardingUrl());
            return Http.json(answer);
        });
        // Deferred downloads: a retired app leaves a space (domain) and guide (fingerprint) for the
        // device, which the main app takes on its first start; the device is known by its address
        // and the system part of its User-Agent, which a browser's and the app's agents share.
        server.route("POST", "/api/fingerprint-device/", (request, path) -> {
            JsonObject body = request.jsonBody();
            if (body == null || !body.has("domain") || store.getSpace(body.get("domain").getAsString()) == null) {
                return Http.error(400, "Expected the domain of a space");
            }
            String uri = "guidebook://space/" + body.get("domain").getAsString() + "/"
                    + (body.has("fingerprint") ? "guide/" + body.get("fingerprint").getAsString() + "/" : "");
            store.putDeferredDownload(deviceFingerprint(request), uri);
            return Http.json(201, new JsonObject());
        });
        server.route("DELETE", "/api/fingerprint-device/", (request, path) -> {
            String uri = store.takeDeferredDownload(deviceFingerprint(request));
            return uri == null ? Http.error(404, "Nothing waits for this device") : Http.json(new JsonPrimitive(uri));
        });
        server.route("POST", "/api/device/register/", (request, path) -> {
            JsonObject payload = request.jsonBody();
            if (payload == null) return Http.error(400, "Expected a JSON device description");
            JsonObject device = store.registerBillingDevice(payload);
            JsonObject key = new JsonObject();
            key.add("sdid", device.get("sdid"));
            key.add("secret", device.get("secret"));
            return Http.json(key);
        });
        server.route("POST", "/api/device/ping-guide/", this::ping);
        server.route("GET", SPACE_HOME, this::feed);
        server.route("GET", SPACE_HOME + "(upcoming|happening-now|public|invite-only)-guides/", (request, path) -> {
            if (store.getSpace(path.group(1)) == null) return Http.error(404, "No such space");
            return Http.json(page(request, homeGuides(request, cardGuides(request, path.group(1), path.group(2)))));
        });
        server.route("GET", SPACE_HOME + "categories/", (request, path) -> {
            if (store.getSpace(path.group(1)) == null) return Http.error(404, "No such space");
            return Http.json(page(request, categories(request, path.group(1))));
        });
        server.route("GET", SPACE_HOME + "categories/(\\d+)/guides/", (request, path) -> {
            if (store.getSpace(path.group(1)) == null || store.getCategory(Integer.parseInt(path.group(2))) == null) {
                return Http.error(404, "No such category");
            }
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject guide : listed(request, path.group(1))) {
                if (guide.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(path.group(2))))) {
                    inCategory.add(guide);
                }
            }
            return Http.json(page(request, homeGuides(request, inCategory)));
        });
        server.route("GET", "/service/v5/search/", (request, path) -> {
            String query = request.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            String spaceUid = request.query.get("space_uid");
            boolean allSpaces = "true".equalsIgnoreCase(request.query.get("search_all_app_spaces"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject guide : store.getGuides()) {
                Store.Access access = access(request, guide);
                boolean findable = access != Store.Access.HIDDEN && access != Store.Access.INVITE_ONLY;
                boolean inScope = allSpaces || spaceUid == null || Store.inSpace(guide, spaceUid);
                if (findable && inScope && (contains(guide, query, "name", "description")
                        || contains(guide.getAsJsonObject("venue"), query, "name", "city"))) {
                    found.add(guide);
                }
            }
            return Http.json(page(request, homeGuides(request, found)));
        });
        // home.GuideApi: a guide's details by id, and a passphrase redeemed.
        server.route("GET", "/service/v5/guides/(\\d+)/", (request, path) ->
                gated(request, store.getGuide(Integer.parseInt(path.group(1)))));
        server.route("GET", "/service/v5/redeem/([^/]*)/", (request, path) -> {
            if (path.group(1).trim().isEmpty()) return Http.error(400, "No passphrase");
            JsonObject guide = store.redeem(path.group(1), request.header("X-GB-UID"));
            return guide == null ? Http.error(404, "No guide has this passphrase") : gated(request, guide);
        });
        server.route("GET", "/service/v2/guides/([^/]+)/version/", (request, path) -> {
            JsonObject guide = store.getGuide(path.group(1));
            if (guide == null) return Http.error(404, "No such guide");
            JsonObject version = new JsonObject();
            version.add("bundleVersion", guide.get("bundle_version"));
            version.add("guideVersion", guide.get("guide_version"));
            return Http.json(version);
        });
        server.route("GET", "/service/v5/guides/([^/]+)/bundle/(.*)", (request, path) -> {
            JsonObject guide = store.getGuide(path.group(1));
            Store.Access access = guide == null ? Store.Access.HIDDEN : access(request, guide);
            if (access == Store.Access.HIDDEN) return Http.error(404, "No such guide");
            if (access != Store.Access.ALLOWED) return Http.error(403, "Not allowed");
            byte[] bundle = store.getBundle(guide, request.base());
            if (path.group(2).isEmpty()) return Http.bytes("application/zip", bundle);
            byte[] file = Bundles.entry(bundle, path.group(2));
            return file == null ? Http.error(404, "No such file in the bundle") : Http.bytes(Bundles.contentType(path.group(2)), file);
        });
        server.route("GET", "/media/img/([0-9A-Fa-f]{6})/(\\d{1,4})x(\\d{1,4})\\.png", (request, path) ->
                Http.bytes("image/png", Png.solid(Integer.parseInt(path.group(1), 16),
                        Integer.parseInt(path.group(2)), Integer.parseInt(path.group(3)))));
        // Tour audio (guide.db's tour media URLs): a WAV recording of the length its name gives.
        server.route("GET", "/media/audio/[A-Za-z0-9_-]+-(\\d{1,4})s\\.wav", (request, path) ->
                Http.bytes("audio/wav", Wav.silence(Integer.parseInt(path.group(1)))));
        // An RSS feed of the data set (a guide's "rss" menu item links to it, RssRequest reads it).
        server.route("GET", "/rss/([A-Za-z0-9_-]+)\\.xml", (request, path) -> {
            byte[] feed = store.getFeed(path.group(1));
            return feed == null ? Http.error(404, "No such feed") : Http.bytes("application/rss+xml; charset=utf-8", feed);
        });
    }

    // ---- billing

    /**
     * A guide session ping, signed as GBInterceptor signs it: lowercase hex HMAC-SHA256, keyed
     * with the device's secret, of the URL, the method and the body. An unknown device or a bad
     * signature is refused with 401, which makes the app register again.
     */
    private Http.Reply ping(Http.Request request, java.util.regex.Matcher path) {
        String sdid = request.header("GB-SDID");
        String signature = request.header("GB-PAYLOAD-SIGN");
        String secret = store.getBillingSecret(sdid);
        if (secret == null || signature == null) return Http.error(401, "Unknown device");
        String expected = hmacHex(secret, request.url() + request.method + request.bodyText());
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) {
            return Http.error(401, "Bad signature");
        }
        JsonObject payload = request.jsonBody();
        if (payload == null || !payload.has("guide_product_identifier") || !payload.has("client_ping_id")) {
            return Http.error(400, "A ping names a guide and its client ping id");
        }
        store.recordPing(sdid, payload);
        JsonObject answer = new JsonObject();
        answer.add("client_ping_id", payload.get("client_ping_id"));
        return Http.json(answer);
    }

    static String hmacHex(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- guides and their gates

    private Store.Access access(Http.Request request, JsonObject guide) {
        int appVersion;
        try {
            appVersion = Integer.parseInt(request.header("GBVersionCode"));
        } catch (RuntimeException e) {
            appVersion = Integer.MAX_VALUE;
        }
        return store.access(guide, request.header("X-GB-UID"), store.sessionUser(request.header("Authorization")), appVersion);
    }

    /**
     * A guide's details as AbstractGuideDetailsInteractor reads the answer: 200 with the guide,
     * 404 for a guide behind a passphrase, 403 with the guide for one that is invite-only or
     * needs a newer app.
     */
    private Http.Reply gated(Http.Request request, JsonObject guide) {
        if (guide == null) return Http.error(404, "No such guide");
        switch (access(request, guide)) {
            case ALLOWED: return Http.json(homeGuide(request, guide));
            case HIDDEN: return Http.error(404, "No such guide");
            default: return Http.json(403, homeGuide(request, guide));
        }
    }

    /** The guides of a space that anyone may see listed: no passphrase, not invite-only. */
    private List<JsonObject> listed(Http.Request request, String spaceUid) {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject guide : store.getGuides()) {
            if (!Store.inSpace(guide, spaceUid) || guide.get("invite_only").getAsBoolean()) continue;
            if (access(request, guide) != Store.Access.HIDDEN) listed.add(guide);
        }
        listed.sort(Comparator.comparing(guide -> guide.get("name").getAsString()));
        return listed;
    }

    private List<JsonObject> cardGuides(Http.Request request, String spaceUid, String card) {
        List<JsonObject> result = new ArrayList<>();
        ZonedDateTime now = ZonedDateTime.now();
        if (card.equals("invite-only")) {
            String email = store.sessionUser(request.header("Authorization"));
            for (JsonObject guide : store.getGuides()) {
                if (Store.inSpace(guide, spaceUid) && guide.get("invite_only").getAsBoolean() && Store.isInvited(guide, email)) {
                    result.add(guide);
                }
            }
            return result;
        }
        for (JsonObject guide : listed(request, spaceUid)) {
            ZonedDateTime start = ZonedDateTime.parse(guide.get("start_date").getAsString(), Store.BUILDER_TIME);
            ZonedDateTime end = ZonedDateTime.parse(guide.get("end_date").getAsString(), Store.BUILDER_TIME);
            boolean happening = !start.isAfter(now) && !end.isBefore(now);
            if (card.equals("public") || (card.equals("happening-now") && happening)
                    || (card.equals("upcoming") && start.isAfter(now))) {
                result.add(guide);
            }
        }
        if (card.equals("upcoming")) result.sort(Comparator.comparing(guide -> guide.get("start_date").getAsString()));
        return result;
    }

    // ---- the home feed

    /**
     * The home screen's cards for a space (HomeFeedApi.getFeedRx), each named by "type" as the
     * app's home.feed.model items name their card type.
     */
    private Http.Reply feed(Http.Request request, java.util.regex.Matcher path) {
        String spaceUid = path.group(1);
        if (store.getSpace(spaceUid) == null) return Http.error(404, "No such space");
        String home = request.base() + "/api/space-home/" + spaceUid + "/";
        JsonArray cards = new JsonArray();
        cards.add(card("my_guides"));
        for (JsonObject guide : listed(request, spaceUid)) {
            if (guide.get("featured").getAsBoolean()) {
                JsonObject featured = card("featured_guide");
                featured.add("guide", homeGuide(request, guide));
                cards.add(featured);
                break;
            }
        }
        boolean signedIn = store.sessionUser(request.header("Authorization")) != null;
        for (String card : new String[]{"happening-now", "upcoming", "invite-only", "public"}) {
            List<JsonObject> guides = cardGuides(request, spaceUid, card);
            if (guides.isEmpty()) continue;
            JsonObject item = card(card.replace('-', '_') + "_guides");
            item.add("guides", homeGuides(request, guides.subList(0, Math.min(CARD_SIZE, guides.size()))));
            item.addProperty("has_more_results", guides.size() > CARD_SIZE);
            item.addProperty("detail_url", home + card + "-guides/");
            cards.add(item);
        }
        List<JsonElement> categories = categories(request, spaceUid);
        if (!categories.isEmpty()) {
            JsonObject item = card("categories");
            JsonArray shown = new JsonArray();
            for (JsonElement category : categories.subList(0, Math.min(CARD_SIZE, categories.size()))) shown.add(category);
            item.add("categories", shown);
            item.addProperty("has_more_results", categories.size() > CARD_SIZE);
            item.addProperty("detail_url", home + "categories/");
            cards.add(item);
        }
        for (JsonObject guide : store.getGuides()) {
            if (Store.inSpace(guide, spaceUid) && Store.hasPassphrase(guide)) {
                cards.add(card("passphrase"));
                break;
            }
        }
        if (!signedIn) cards.add(card("create_or_log_in_to_account"));
        return Http.json(cards);
    }

    private static JsonObject card(String type) {
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        return card;
    }

    /** The categories that hold at least one guide listed in the space. */
    private List<JsonElement> categories(Http.Request request, String spaceUid) {
        List<JsonObject> guides = listed(request, spaceUid);
        List<JsonElement> result = new ArrayList<>();
        for (JsonObject category : store.getCategories()) {
            int count = 0;
            for (JsonObject guide : guides) {
                if (guide.getAsJsonArray("categories").contains(category.get("id"))) count++;
            }
            if (count == 0) continue;
            JsonObject json = new JsonObject();
            json.add("id", category.get("id"));
            json.add("name", category.get("name"));
            // One icon URL, as home.model.Category reads it (ImageSetImageView.setUrl).
            json.addProperty("icon", imageUrl(request, category.get("icon_color").getAsString(), 96, 96));
            json.add("is_tintable", category.get("tintable"));
            json.addProperty("guide_count", count);
            result.add(json);
        }
        return result;
    }

    // ---- JSON shapes

    /** A space as the app's Space reads it (its SerializedNames), with theme and icon. */
    private JsonObject space(Http.Request request, JsonObject space) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "uid", "name", "description", "owner", "use_google_maps",
                "sso_url", "last_updated", "custom_auth_social_provider", "custom_auth_extra_data",
                "social_provider_display_name", "social_provider_display_login_icon", "theme"}) {
            json.add(key, space.has(key) ? space.get(key) : JsonNull.INSTANCE);
        }
        // The data set gives a single sign-on page of this server by its path.
        if (json.get("sso_url").isJsonPrimitive() && json.get("sso_url").getAsString().startsWith("/")) {
            json.addProperty("sso_url", request.base() + json.get("sso_url").getAsString());
        }
        String color = space.get("icon_color").getAsString();
        json.addProperty("image", imageUrl(request, color, 256, 256));
        json.add("icon_image", images(request, color, 64, 128, 256));
        return json;
    }

    /** A space as spaces.Subspace reads it. */
    private JsonObject subspace(Http.Request request, JsonObject space) {
        JsonObject json = new JsonObject();
        json.add("uid", space.get("uid"));
        json.add("name", space.get("name"));
        json.add("icon_image", images(request, space.get("icon_color").getAsString(), 64, 128, 256));
        return json;
    }

    private JsonArray homeGuides(Http.Request request, List<JsonObject> guides) {
        JsonArray array = new JsonArray();
        for (JsonObject guide : guides) array.add(homeGuide(request, guide));
        return array;
    }

    /** A guide as the home screen, search and download read it (home.model.HomeGuide). */
    private JsonObject homeGuide(Http.Request request, JsonObject guide) {
        JsonObject json = new JsonObject();
        json.add("id", guide.get("id"));
        json.add("product_identifier", guide.get("product_identifier"));
        json.add("name", guide.get("name"));
        json.add("description_html", guide.get("description"));
        json.add("start_date", guide.get("start_date"));
        json.add("end_date", guide.get("end_date"));
        json.add("timezone", guide.get("timezone"));
        json.addProperty("evergreen", false);
        JsonObject venue = guide.getAsJsonObject("venue");
        JsonObject venueJson = new JsonObject();
        venueJson.add("name", venue.get("name"));
        venueJson.add("latitude", venue.get("latitude"));
        venueJson.add("longitude", venue.get("longitude"));
        JsonObject address = new JsonObject();
        for (String key : new String[]{"street", "city", "state", "zipcode"}) address.add(key, venue.get(key));
        address.addProperty("latitude", venue.get("latitude").getAsString());
        address.addProperty("longitude", venue.get("longitude").getAsString());
        venueJson.add("address", address);
        json.add("venue", venueJson);
        String color = guide.get("color").getAsString();
        json.add("icon", images(request, color, 64, 128, 256));
        json.add("cover", coverImages(request, color));
        json.add("invite_only", guide.get("invite_only"));
        json.add("login_required", guide.get("login_required"));
        json.addProperty("is_preview", guide.get("product_identifier").getAsString().endsWith("_preview"));
        json.add("owner_id", guide.get("owner_id"));
        json.add("min_app_version_android", guide.get("min_app_version_android"));
        JsonArray spaces = new JsonArray();
        for (JsonElement uid : guide.getAsJsonArray("spaces")) {
            JsonObject space = store.getSpace(uid.getAsString());
            if (space != null) spaces.add(subspace(request, space));
        }
        json.add("spaces", spaces);
        return json;
    }

    private static JsonArray images(Http.Request request, String color, int... sizes) {
        JsonArray images = new JsonArray();
        for (int size : sizes) images.add(image(request, color, size, size));
        return images;
    }

    private static JsonArray coverImages(Http.Request request, String color) {
        JsonArray images = new JsonArray();
        images.add(image(request, color, 640, 360));
        images.add(image(request, color, 1280, 720));
        return images;
    }

    /** One image as model.Image reads it: its URL and size. */
    private static JsonObject image(Http.Request request, String color, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("url", imageUrl(request, color, width, height));
        image.addProperty("width", width);
        image.addProperty("height", height);
        return image;
    }

    static String imageUrl(Http.Request request, String color, int width, int height) {
        return request.base() + "/media/img/" + color + "/" + width + "x" + height + ".png";
    }

    private static boolean contains(JsonObject object, String query, String... keys) {
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && value.isJsonPrimitive() && value.getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One page of a list as rest.model.PaginatedResponse reads it; "next" and "previous" are full
     * URLs of the same request with another "page".
     */
    private static JsonObject page(Http.Request request, JsonArray all) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement element : all) list.add(element);
        return page(request, list);
    }

    static JsonObject page(Http.Request request, List<JsonElement> all) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, request.intQuery("page", 1)), pages);
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.addProperty("next", page < pages ? pageUrl(request, page + 1) : null);
        json.addProperty("previous", page > 1 ? pageUrl(request, page - 1) : null);
        JsonArray results = new JsonArray();
        for (JsonElement element : all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE))) {
            results.add(element);
        }
        json.add("results", results);
        return json;
    }

    private static String pageUrl(Http.Request request, int page) {
        StringBuilder url = new StringBuilder(request.base()).append(request.rawPath).append("?page=").append(page);
        for (java.util.Map.Entry<String, String> parameter : request.query.entrySet()) {
            if (parameter.getKey().equals("page")) continue;
            url.append('&').append(Http.encode(parameter.getKey())).append('=').append(Http.encode(parameter.getValue()));
        }
        return url.toString();
    }
}
