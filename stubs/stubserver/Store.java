/*
 * Loads the data set once at start, fixing each guide's relative days as dates from today in the
 * guide's zone and numbering new people after the highest attendee id. From then on it keeps what
 * the app and organisers change in memory behind synchronized methods. A guide's bundle is built
 * on first request and built again after each publish.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): everything the server
 * holds. It starts from the data set (app.json, spaces.json, categories.json, guides/*.json) and
 * keeps what the app sends: redeemed passphrases per device, registered billing devices and the
 * pings they send, signed-in sessions, and what organisers do in the admin tools ({@link Admin}). All methods are synchronized: the server answers on
 * several threads.
 */
public final class Store {

    /** The builder API's time form: ISO 8601 with the offset, e.g. "2024-03-01T09:00:00+00:00". */
    static final DateTimeFormatter BUILDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    /** Session times in a guide database (GuideEvent): local wall time of the guide's zone. */
    static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What a guide's gates say to a device and user. */
    enum Access { ALLOWED, HIDDEN, INVITE_ONLY, UPGRADE_REQUIRED }

    private final JsonObject app;
    private final Map<String, JsonObject> spaces = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> guides = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> redeemedByDevice = new HashMap<>();
    private final Map<String, JsonObject> billingDevices = new LinkedHashMap<>();
    private final List<JsonObject> pings = new ArrayList<>();
    private final Map<String, String> deferredDownloads = new HashMap<>();
    private final Map<Integer, byte[]> bundles = new HashMap<>();
    /** The RSS feeds of the data set (rss/*.xml) by name, which guides' "rss" menu items link to. */
    private final Map<String, byte[]> feeds = new HashMap<>();
    /** The to-do lists each person syncs from the app. */
    final SyncStore sync = new SyncStore();
    /** The people with an account, their sessions, linked accounts, mails and guide registrations. */
    final Accounts accounts;
    /** The Twitter stand-in: its registered apps, tokens and tweets. */
    final Twitter twitter;
    private final SecureRandom random = new SecureRandom();
    private final Schedules schedules = new Schedules(this);
    /** The organisers' edits, notifications and the pushes they make. */
    final Admin admin = new Admin(this);
    /** Check-ins and the feed's postings. */
    private final Social social = new Social(this);

    Store(File dataDirectory) throws IOException {
        app = read(new File(dataDirectory, "app.json")).getAsJsonObject();
        for (JsonElement space : read(new File(dataDirectory, "spaces.json")).getAsJsonArray()) {
            spaces.put(space.getAsJsonObject().get("uid").getAsString(), space.getAsJsonObject());
        }
        for (JsonElement category : read(new File(dataDirectory, "categories.json")).getAsJsonArray()) {
            categories.put(category.getAsJsonObject().get("id").getAsInt(), category.getAsJsonObject());
        }
        File[] guideFiles = new File(dataDirectory, "guides").listFiles((dir, name) -> name.endsWith(".json"));
        if (guideFiles == null) throw new IOException("No guides in " + dataDirectory);
        Arrays.sort(guideFiles);
        for (File file : guideFiles) {
            JsonObject guide = read(file).getAsJsonObject();
            guide.addProperty("published_at", Instant.now().getEpochSecond());
            placeInTime(guide);
            guides.put(guide.get("id").getAsInt(), guide);
        }
        int lastPersonId = 0;
        for (JsonObject guide : guides.values()) {
            for (JsonElement attendee : guide.getAsJsonArray("attendees")) {
                lastPersonId = Math.max(lastPersonId, attendee.getAsJsonObject().get("id").getAsInt());
            }
        }
        accounts = new Accounts(new File(dataDirectory, "users.json"), lastPersonId);
        twitter = new Twitter(new File(dataDirectory, "twitter.json"), accounts);
        File[] feedFiles = new File(dataDirectory, "rss").listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : feedFiles == null ? new File[0] : feedFiles) {
            feeds.put(file.getName().substring(0, file.getName().length() - 4), java.nio.file.Files.readAllBytes(file.toPath()));
        }
    }

    /** An RSS feed of the data set by its name, or null. */
    synchronized byte[] getFeed(String name) {
        return feeds.get(name);
    }

    private static JsonElement read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return Http.GSON.fromJson(reader, JsonElement.class);
        }
    }

    /**
     * The data set gives a guide's days relative to today ("starts_in_days", "days") and its
     * sessions as a day and local times; this fixes them as dates in the guide's zone.
     */
    private static void placeInTime(JsonObject guide) {
        ZoneId zone = ZoneId.of(guide.get("timezone").getAsString());
        LocalDate firstDay = LocalDate.now(zone).plusDays(guide.get("starts_in_days").getAsInt());
        int days = guide.get("days").getAsInt();
        guide.addProperty("start_date", firstDay.atStartOfDay(zone).format(BUILDER_TIME));
        guide.addProperty("end_date", firstDay.plusDays(days - 1).atTime(LocalTime.of(23, 59, 59)).atZone(zone).format(BUILDER_TIME));
        guide.addProperty("last_updated", ZonedDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS).format(BUILDER_TIME));
        for (JsonElement element : guide.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            LocalDate day = firstDay.plusDays(session.get("day").getAsInt());
            session.addProperty("start_time", day.atTime(LocalTime.parse(session.get("start").getAsString())).format(LOCAL_TIME));
            LocalDate endDay = session.has("end_day") ? firstDay.plusDays(session.get("end_day").getAsInt()) : day;
            session.addProperty("end_time", endDay.atTime(LocalTime.parse(session.get("end").getAsString())).format(LOCAL_TIME));
            if (session.has("registration_opens")) {
                JsonObject opens = session.getAsJsonObject("registration_opens");
                session.addProperty("registration_start_time", firstDay.plusDays(opens.get("day").getAsInt())
                        .atTime(LocalTime.parse(opens.get("time").getAsString())).format(LOCAL_TIME));
            }
        }
    }

    /** Registrations, the users' schedules, personal events, ratings and linked external schedules. */
    public Schedules getSchedules() {
        return schedules;
    }

    /** Who has checked in to each guide, and the posts and comments people write. */
    public Social getSocial() {
        return social;
    }

    // ---- the app and its spaces

    public synchronized String getAppUid() {
        return app.get("uid").getAsString();
    }

    public synchronized String getOffboardingUrl() {
        JsonElement url = app.get("offboarding_url");
        return url == null || url.isJsonNull() ? null : url.getAsString();
    }

    /** Starts (a URL) or ends (null) the app's offboarding, as the app's operator would. */
    public synchronized void setOffboardingUrl(String url) {
        app.addProperty("offboarding_url", url);
    }

    /** Keeps the link a retired app left for a device (by its fingerprint), replacing an older one. */
    synchronized void putDeferredDownload(String deviceFingerprint, String uri) {
        deferredDownloads.put(deviceFingerprint, uri);
    }

    /** Hands out the link left for a device once, or null. */
    public synchronized String takeDeferredDownload(String deviceFingerprint) {
        return deferredDownloads.remove(deviceFingerprint);
    }

    public synchronized JsonObject getSpace(String uid) {
        return spaces.get(uid);
    }

    synchronized List<JsonObject> getSpaces() {
        return new ArrayList<>(spaces.values());
    }

    /**
     * Changes a space as its organiser would (name, description, theme colours, icon colour...),
     * which moves its last_updated to now, so that the app's update check sees a newer space.
     */
    public synchronized void updateSpace(String uid, JsonObject changes) {
        JsonObject space = spaces.get(uid);
        if (space == null) throw new IllegalArgumentException("No space " + uid);
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            if (change.getValue().isJsonObject() && space.get(change.getKey()) instanceof JsonObject) {
                for (Map.Entry<String, JsonElement> inner : change.getValue().getAsJsonObject().entrySet()) {
                    space.getAsJsonObject(change.getKey()).add(inner.getKey(), inner.getValue());
                }
            } else {
                space.add(change.getKey(), change.getValue());
            }
        }
        String now = ZonedDateTime.now(ZoneId.of("UTC")).truncatedTo(ChronoUnit.SECONDS).format(BUILDER_TIME);
        space.addProperty("last_updated", now);
        if (space.get("theme") instanceof JsonObject && changes.has("theme")) {
            space.getAsJsonObject("theme").addProperty("last_updated", now);
        }
    }

    // ---- categories and guides

    synchronized JsonObject getCategory(int id) {
        return categories.get(id);
    }

    synchronized Collection<JsonObject> getCategories() {
        return new ArrayList<>(categories.values());
    }

    synchronized JsonObject getGuide(int id) {
        return guides.get(id);
    }

    synchronized JsonObject getGuide(String productIdentifier) {
        for (JsonObject guide : guides.values()) {
            if (guide.get("product_identifier").getAsString().equals(productIdentifier)) return guide;
        }
        return null;
    }

    synchronized List<JsonObject> getGuides() {
        return new ArrayList<>(guides.values());
    }

    /**
     * Publishes a new version of a guide as its organiser would: the changes (name, menu,
     * sessions...) are applied, its guide and bundle versions move on, and its bundle is built
     * again on the next request, so that the app's update check finds the new version.
     */
    public synchronized void publishGuide(String productIdentifier, JsonObject changes) {
        JsonObject guide = getGuide(productIdentifier);
        if (guide == null) throw new IllegalArgumentException("No guide " + productIdentifier);
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) guide.add(change.getKey(), change.getValue());
        guide.addProperty("guide_version", guide.get("guide_version").getAsInt() + 1);
        guide.addProperty("bundle_version", guide.get("bundle_version").getAsInt() + 1);
        guide.addProperty("published_at", Math.max(Instant.now().getEpochSecond(), guide.get("published_at").getAsLong() + 1));
        placeInTime(guide);
        bundles.remove(guide.get("id").getAsInt());
    }

    static boolean inSpace(JsonObject guide, String spaceUid) {
        for (JsonElement uid : guide.getAsJsonArray("spaces")) {
            if (uid.getAsString().equals(spaceUid)) return true;
        }
        return false;
    }

    static boolean hasPassphrase(JsonObject guide) {
        return guide.has("passphrase") && !guide.get("passphrase").isJsonNull();
    }

    static boolean isInvited(JsonObject guide, String email) {
        JsonArray invitees = guide.getAsJsonArray("invitees");
        if (email == null || invitees == null) return false;
        for (JsonElement invitee : invitees) {
            if (invitee.getAsString().equalsIgnoreCase(email)) return true;
        }
        return false;
    }

    /**
     * The gates of a guide, in the order the app reads its answers: a guide behind a passphrase is
     * hidden until the device has redeemed it; a guide needing a newer app, or one that is
     * invite-only to someone not invited, is refused with the guide in the answer.
     */
    synchronized Access access(JsonObject guide, String device, String email, int appVersion) {
        if (hasPassphrase(guide) && !hasRedeemed(device, guide)) return Access.HIDDEN;
        int minVersion = guide.get("min_app_version_android").getAsInt();
        if (minVersion > 0 && appVersion < minVersion) return Access.UPGRADE_REQUIRED;
        if (guide.get("invite_only").getAsBoolean() && !isInvited(guide, email)) return Access.INVITE_ONLY;
        return Access.ALLOWED;
    }

    private boolean hasRedeemed(String device, JsonObject guide) {
        Set<Integer> redeemed = redeemedByDevice.get(device);
        return redeemed != null && redeemed.contains(guide.get("id").getAsInt());
    }

    /**
     * Finds the guide a passphrase opens (case and surrounding spaces don't count) and remembers
     * that this device has redeemed it. Null when no guide has that passphrase.
     */
    synchronized JsonObject redeem(String passphrase, String device) {
        for (JsonObject guide : guides.values()) {
            if (hasPassphrase(guide) && guide.get("passphrase").getAsString().equalsIgnoreCase(passphrase.trim())) {
                if (device != null) {
                    redeemedByDevice.computeIfAbsent(device, key -> new HashSet<>()).add(guide.get("id").getAsInt());
                }
                return guide;
            }
        }
        return null;
    }

    synchronized byte[] getBundle(JsonObject guide, String serverBase) throws IOException {
        byte[] bundle = bundles.get(guide.get("id").getAsInt());
        if (bundle == null) {
            bundle = Bundles.build(guide, schedules, serverBase);
            bundles.put(guide.get("id").getAsInt(), bundle);
        }
        return bundle;
    }

    // ---- the admin tools

    /**
     * Sends the admin notifications whose time has come (into their inboxes, and as pushes) and
     * hands out the pushes made so far for a push registration, as the push service would deliver
     * them; each push is the message's data ("msg": the app's legacy push JSON), or for a change of
     * the user's personal events ("user_<id>" channel) {"guidebook": "{\"type_code\":9}"}.
     */
    public synchronized List<JsonObject> takePushes(String registrationId) {
        return admin.takePushes(registrationId);
    }

    /** The channels a push registration listens on, as the app last told them; null if unknown. */
    public synchronized JsonObject getPushSubscription(String registrationId) {
        return admin.subscription(registrationId);
    }

    // ---- people

    /** The attendee with this e-mail address in any guide, or null. */
    synchronized JsonObject getPerson(String email) {
        for (JsonObject guide : guides.values()) {
            for (JsonElement attendee : guide.getAsJsonArray("attendees")) {
                if (attendee.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    return attendee.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Starts a session for a known person; the token goes in the Authorization header. */
    public synchronized String openSession(String email) {
        if (getPerson(email) == null && accounts.user(email) == null) throw new IllegalArgumentException("No one with address " + email);
        return accounts.openSession(email);
    }

    /** The e-mail address of the session an Authorization header names, or null. */
    String sessionUser(String authorization) {
        return accounts.sessionUser(authorization);
    }

    /** The accounts: users, their sessions, the mails sent to them and their guide registrations. */
    public Accounts getAccounts() {
        return accounts;
    }

    // ---- billing (a metering server: it counts guide sessions and grants nothing)

    /** Registers a device: a new device id (sdid) and the secret its pings are signed with. */
    synchronized JsonObject registerBillingDevice(JsonObject payload) {
        byte[] secret = new byte[24];
        random.nextBytes(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : secret) hex.append(String.format("%02x", b));
        JsonObject device = new JsonObject();
        device.addProperty("sdid", UUID.randomUUID().toString());
        device.addProperty("secret", hex.toString());
        device.add("registration", payload);
        billingDevices.put(device.get("sdid").getAsString(), device);
        return device;
    }

    synchronized String getBillingSecret(String sdid) {
        JsonObject device = sdid == null ? null : billingDevices.get(sdid);
        return device == null ? null : device.get("secret").getAsString();
    }

    /**
     * Keeps a ping once: a device that sends the same client ping id again (after a lost answer)
     * is not counted twice.
     */
    synchronized void recordPing(String sdid, JsonObject payload) {
        for (JsonObject ping : pings) {
            if (ping.get("sdid").getAsString().equals(sdid)
                    && ping.get("client_ping_id").equals(payload.get("client_ping_id"))) {
                return;
            }
        }
        JsonObject ping = payload.deepCopy();
        ping.addProperty("sdid", sdid);
        ping.addProperty("received", ZonedDateTime.now(ZoneId.of("UTC")).format(BUILDER_TIME));
        pings.add(ping);
    }

    /** The pings received so far, oldest first. */
    public synchronized List<JsonObject> getPings() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject ping : pings) copy.add(ping.deepCopy());
        return copy;
    }

    public synchronized int getBillingDeviceCount() {
        return billingDevices.size();
    }
}
