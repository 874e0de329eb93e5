package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the social side of the
 * guides. Who has checked in to a guide (its attendees as the attendee list and chat show them),
 * and the postings people write: posts on a guide's feed, comments on a posting or on any tagged
 * object (a session, a photo), with the reports they get; the connections people make at a guide
 * (invitations, accepted into connections); what each person likes, and the alerts (activity feed)
 * that likes of and comments on their postings give them. Held in memory; all methods are
 * synchronized, as the server answers on several threads.
 */
public final class Social {

    /** The content type of a guide (NaturalKey.ContentType.GUIDE): a posting on it is a feed post. */
    static final String GUIDE = "core.guide";
    /** The content type of a comment (NaturalKey.ContentType.COMMENT). */
    static final String COMMENT = "comment.comment";

    private final Store store;
    /** Per guide id, the e-mail addresses of the people checked in, in check-in order. */
    private final Map<Integer, Set<String>> checkIns = new HashMap<>();
    /** Every posting by id: id, product_identifier, author (address), text, content_type, object_id, created_at, tags. */
    private final Map<Integer, JsonObject> postings = new LinkedHashMap<>();
    /** Per posting id, the addresses that reported it. */
    private final Map<Integer, Set<String>> reports = new HashMap<>();
    private int nextPostingId = 1;
    /** Invitations by id: id, inviter, invitee (addresses), guide (id). */
    private final Map<Long, JsonObject> invitations = new LinkedHashMap<>();
    /** Connections by id: id, user1, user2 (addresses), guide (id). */
    private final Map<Long, JsonObject> connections = new LinkedHashMap<>();
    private long nextNetworkingId = 1;
    /** Per person, their likes by "content type:object id": id, object_id, content_type_name, edited, hidden (unliked). */
    private final Map<String, Map<String, JsonObject>> likes = new HashMap<>();
    private long nextLikeId = 1;
    /** Per person, the alerts they got, oldest first, and the newest alert time they were last given. */
    private final Map<String, List<JsonObject>> alerts = new HashMap<>();
    private final Map<String, String> alertsFetchedUpTo = new HashMap<>();

    Social(Store store) {
        this.store = store;
    }

    // ---- attendance

    /** Checks the person in to the guide (or out, when attending is false). */
    public synchronized void setAttending(int guideId, String email, boolean attending) {
        Set<String> people = checkIns.computeIfAbsent(guideId, id -> new LinkedHashSet<>());
        if (attending) people.add(email.toLowerCase()); else people.remove(email.toLowerCase());
    }

    public synchronized boolean isAttending(int guideId, String email) {
        return checkIns.getOrDefault(guideId, new LinkedHashSet<>()).contains(email.toLowerCase());
    }

    /** The people checked in to the guide, as the account data holds them. */
    synchronized List<JsonObject> attendees(int guideId) {
        List<JsonObject> people = new ArrayList<>();
        for (String email : checkIns.getOrDefault(guideId, new LinkedHashSet<>())) {
            JsonObject user = store.getAccounts().user(email);
            if (user != null) people.add(user);
        }
        return people;
    }

    // ---- connections

    /**
     * The person invites the one with the given id to connect, met at the guide; null when that
     * person is unknown or themselves, "connected" or "invited" when the two are connected or one
     * has invited the other already.
     */
    synchronized Object invite(String email, String inviteeId, int guideId) {
        JsonObject invitee = null;
        for (JsonObject user : store.getAccounts().users()) {
            if (user.get("id").getAsString().equals(inviteeId)) invitee = user;
        }
        if (invitee == null || string(invitee, "email").equalsIgnoreCase(email)) return null;
        String other = string(invitee, "email").toLowerCase();
        for (JsonObject connection : connections.values()) {
            if (involves(connection, "user1", "user2", email) && involves(connection, "user1", "user2", other)) return "connected";
        }
        for (JsonObject invitation : invitations.values()) {
            if (involves(invitation, "inviter", "invitee", email) && involves(invitation, "inviter", "invitee", other)) return "invited";
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", nextNetworkingId++);
        invitation.addProperty("inviter", email.toLowerCase());
        invitation.addProperty("invitee", other);
        invitation.addProperty("guide", guideId);
        invitations.put(invitation.get("id").getAsLong(), invitation);
        return networkingJson(invitation, "inviter", "invitee");
    }

    /** The invitee accepts: the invitation becomes a connection; null when it is not theirs to accept. */
    synchronized JsonObject accept(String email, long id) {
        JsonObject invitation = invitations.get(id);
        if (invitation == null || !string(invitation, "invitee").equals(email.toLowerCase())) return null;
        invitations.remove(id);
        JsonObject connection = new JsonObject();
        connection.addProperty("id", nextNetworkingId++);
        connection.add("user1", invitation.get("inviter"));
        connection.add("user2", invitation.get("invitee"));
        connection.add("guide", invitation.get("guide"));
        connections.put(connection.get("id").getAsLong(), connection);
        return networkingJson(connection, "user1", "user2");
    }

    /** Either side withdraws or declines an invitation, or ends a connection; false when not theirs. */
    synchronized boolean remove(String email, long id, boolean invitation) {
        Map<Long, JsonObject> items = invitation ? invitations : connections;
        JsonObject item = items.get(id);
        if (item == null || !involves(item, invitation ? "inviter" : "user1", invitation ? "invitee" : "user2", email)) return false;
        items.remove(id);
        return true;
    }

    /** The person's invitations (sent and received) or connections, at one guide when guideId is given. */
    synchronized JsonArray networking(String email, Integer guideId, boolean invitation) {
        String firstSideKey = invitation ? "inviter" : "user1";
        String secondSideKey = invitation ? "invitee" : "user2";
        JsonArray answer = new JsonArray();
        for (JsonObject item : (invitation ? invitations : connections).values()) {
            if (involves(item, firstSideKey, secondSideKey, email) && (guideId == null || item.get("guide").getAsInt() == guideId)) {
                answer.add(networkingJson(item, firstSideKey, secondSideKey));
            }
        }
        return answer;
    }

    private static boolean involves(JsonObject item, String firstSideKey, String secondSideKey, String email) {
        return string(item, firstSideKey).equals(email.toLowerCase()) || string(item, secondSideKey).equals(email.toLowerCase());
    }

    /** An invitation or connection as rest.model.Invitation or Connection reads it. */
    private JsonObject networkingJson(JsonObject item, String firstSideKey, String secondSideKey) {
        JsonObject json = new JsonObject();
        json.add("id", item.get("id"));
        json.add(firstSideKey, authorJson(store.getAccounts().user(string(item, firstSideKey))));
        json.add(secondSideKey, authorJson(store.getAccounts().user(string(item, secondSideKey))));
        JsonObject guide = new JsonObject();
        guide.addProperty("id", item.get("guide").getAsString());
        JsonObject data = store.getGuide(item.get("guide").getAsInt());
        if (data != null) guide.add("name", data.get("name"));
        json.add("guide", guide);
        return json;
    }

    // ---- likes and alerts

    /** The person's likes (LikeApi's "objects"), liked or unliked since. */
    synchronized JsonArray likes(String email) {
        JsonArray answer = new JsonArray();
        for (JsonObject like : likes.getOrDefault(email.toLowerCase(), new LinkedHashMap<>()).values()) answer.add(like.deepCopy());
        return answer;
    }

    synchronized JsonObject like(String email, long id) {
        for (JsonObject like : likes.getOrDefault(email.toLowerCase(), new LinkedHashMap<>()).values()) {
            if (like.get("id").getAsLong() == id) return like.deepCopy();
        }
        return null;
    }

    /**
     * Keeps each like or unlike (hidden) the person sends unless the one held was edited later;
     * liking someone else's posting alerts its author. False when an entry lacks its object.
     */
    synchronized boolean updateLikes(String email, JsonArray sent) {
        Map<String, JsonObject> mine = likes.computeIfAbsent(email.toLowerCase(), key -> new LinkedHashMap<>());
        for (int i = 0; i < sent.size(); i++) {
            JsonObject like = sent.get(i).getAsJsonObject();
            if (!like.has("object_id") || string(like, "content_type_name") == null) return false;
        }
        for (int i = 0; i < sent.size(); i++) {
            JsonObject like = sent.get(i).getAsJsonObject();
            String key = string(like, "content_type_name") + ":" + like.get("object_id").getAsLong();
            JsonObject held = mine.get(key);
            long edited = like.has("edited") ? like.get("edited").getAsLong() : System.currentTimeMillis();
            if (held != null && held.get("edited").getAsLong() > edited) continue;
            boolean hidden = like.has("hidden") && like.get("hidden").getAsBoolean();
            boolean newLike = !hidden && (held == null || held.get("hidden").getAsBoolean());
            JsonObject kept = new JsonObject();
            kept.addProperty("id", held != null ? held.get("id").getAsLong() : nextLikeId++);
            kept.add("object_id", like.get("object_id"));
            kept.addProperty("content_type_name", string(like, "content_type_name"));
            kept.addProperty("edited", edited);
            kept.addProperty("hidden", hidden);
            mine.put(key, kept);
            if (newLike && COMMENT.equals(string(like, "content_type_name"))) {
                alert(postings.get(like.get("object_id").getAsInt()), email, "MobileApp-UserLikedContent");
            }
        }
        return true;
    }

    /** The people who like the object now, as AttendeeConnection (WhoLiked's results). */
    synchronized JsonArray likers(String contentType, long objectId) {
        JsonArray answer = new JsonArray();
        String key = contentType + ":" + objectId;
        for (Map.Entry<String, Map<String, JsonObject>> person : likes.entrySet()) {
            JsonObject like = person.getValue().get(key);
            JsonObject user = store.getAccounts().user(person.getKey());
            if (like != null && !like.get("hidden").getAsBoolean() && user != null) answer.add(authorJson(user));
        }
        return answer;
    }

    /** Tells a posting's author that someone else liked or commented on it. */
    private void alert(JsonObject posting, String actorEmail, String event) {
        if (posting == null || posting.get("author").getAsString().equals(actorEmail.toLowerCase())) return;
        JsonObject actor = store.getAccounts().user(actorEmail);
        JsonObject guide = store.getGuide(string(posting, "product_identifier"));
        JsonObject alert = new JsonObject();
        alert.addProperty("document_token", "alert-" + UUID.randomUUID());
        alert.add("user_id", actor.get("id"));
        alert.addProperty("event", event);
        alert.addProperty("time", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        alert.add("entity_id", posting.get("id"));
        alert.addProperty("entity_content_type", COMMENT);
        if (guide != null) {
            alert.add("guide_id", guide.get("id"));
            alert.add("guide_name", guide.get("name"));
        }
        alert.add("user_email", actor.get("email"));
        alert.add("user_first_name", actor.get("first_name"));
        alert.add("user_last_name", actor.get("last_name"));
        alert.add("user_guide_user_id", actor.get("id"));
        alert.add("user_company", actor.get("company"));
        alert.add("user_position", actor.get("position"));
        alert.addProperty("user_is_staff", false);
        alerts.computeIfAbsent(posting.get("author").getAsString(), key -> new ArrayList<>()).add(alert);
    }

    /**
     * The person's alerts, newest first (GetFeedActivityListResponse), with the newest alert time
     * they were given the time before ("previous_max_event_timestamp"): what came after is unread.
     */
    synchronized JsonObject alerts(String email) {
        List<JsonObject> mine = alerts.getOrDefault(email.toLowerCase(), new ArrayList<>());
        JsonArray results = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) results.add(mine.get(i).deepCopy());
        JsonObject answer = new JsonObject();
        answer.addProperty("total", mine.size());
        answer.add("next", null);
        answer.addProperty("previous_max_event_timestamp", alertsFetchedUpTo.get(email.toLowerCase()));
        answer.add("results", results);
        if (!mine.isEmpty()) alertsFetchedUpTo.put(email.toLowerCase(), string(mine.get(mine.size() - 1), "time"));
        return answer;
    }

    // ---- postings

    /**
     * Keeps a new posting by the person from the app's PostingPayload (product_identifier, text,
     * content_type, object_id, tags) and answers it as a card; null when the payload lacks text or
     * its target.
     */
    synchronized JsonObject post(String email, JsonObject payload) {
        String text = string(payload, "text");
        String contentType = string(payload, "content_type");
        if (text == null || text.trim().isEmpty() || contentType == null || !payload.has("object_id")) return null;
        if (COMMENT.equals(contentType) && !postings.containsKey(payload.get("object_id").getAsInt())) return null;
        JsonObject posting = new JsonObject();
        posting.addProperty("id", nextPostingId++);
        posting.addProperty("product_identifier", string(payload, "product_identifier"));
        posting.addProperty("author", email.toLowerCase());
        posting.addProperty("text", text);
        posting.addProperty("content_type", contentType);
        posting.addProperty("object_id", payload.get("object_id").getAsInt());
        posting.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        if (payload.has("tags") && payload.get("tags").isJsonArray()) posting.add("tags", payload.get("tags").deepCopy());
        postings.put(posting.get("id").getAsInt(), posting);
        if (COMMENT.equals(contentType)) {
            alert(postings.get(posting.get("object_id").getAsInt()), email, "MobileApp-UserPostedComment");
        }
        return card(posting);
    }

    /** Removes the person's own posting with its comments; false when it is not theirs or not there. */
    synchronized boolean delete(String email, int id) {
        JsonObject posting = postings.get(id);
        if (posting == null || !posting.get("author").getAsString().equals(email.toLowerCase())) return false;
        for (JsonObject comment : comments(id)) postings.remove(comment.get("id").getAsInt());
        postings.remove(id);
        return true;
    }

    /** Files a report of the posting from a device or person; false when there is no such posting. */
    synchronized boolean report(String reporter, int id) {
        if (!postings.containsKey(id)) return false;
        reports.computeIfAbsent(id, key -> new LinkedHashSet<>()).add(reporter);
        return true;
    }

    public synchronized Set<String> getReports(int id) {
        return new LinkedHashSet<>(reports.getOrDefault(id, new LinkedHashSet<>()));
    }

    /** The guide's feed: its posts, newest first, as GetFeedResponse reads them. */
    synchronized JsonObject feed(String productIdentifier, String contentType, int objectId) {
        JsonArray cards = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject posting : postings.values()) {
            if (contentType.equals(string(posting, "content_type")) && posting.get("object_id").getAsInt() == objectId
                    && productIdentifier.equals(string(posting, "product_identifier"))) {
                found.add(0, posting);
            }
        }
        for (JsonObject posting : found) cards.add(card(posting));
        JsonObject answer = new JsonObject();
        answer.add("cards", cards);
        return answer;
    }

    /** A posting's card with its comments (GetCommentsResponse), or null when there is none. */
    synchronized JsonObject withComments(int id) {
        JsonObject posting = postings.get(id);
        if (posting == null) return null;
        JsonObject card = card(posting);
        JsonObject answer = new JsonObject();
        answer.add("card", card);
        answer.add("sub_comments", card.get("sub_comments"));
        return answer;
    }

    private List<JsonObject> comments(int id) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject posting : postings.values()) {
            if (COMMENT.equals(string(posting, "content_type")) && posting.get("object_id").getAsInt() == id) comments.add(posting);
        }
        return comments;
    }

    /** A posting as the feed's Post card reads it ("comment"), with its comments oldest first. */
    private JsonObject card(JsonObject posting) {
        int id = posting.get("id").getAsInt();
        JsonObject card = new JsonObject();
        card.addProperty("card_type", "comment");
        card.addProperty("score", posting.get("id").getAsDouble());
        card.addProperty("card_hash", "comment-" + id);
        card.addProperty("id", id);
        card.addProperty("uuid", "comment-" + id);
        card.addProperty("content_type", COMMENT);
        card.add("object_id", posting.get("object_id"));
        card.add("machine_readable_text", posting.get("text"));
        card.add("created_at", posting.get("created_at"));
        card.add("last_updated", posting.get("created_at"));
        card.addProperty("like_count", likers(COMMENT, id).size());
        JsonObject tags = new JsonObject();
        if (posting.has("tags")) {
            for (JsonElement tag : posting.getAsJsonArray("tags")) {
                JsonObject t = tag.getAsJsonObject();
                tags.add(string(t, "content_type") + ":" + t.get("object_id").getAsString(), t);
            }
        }
        card.add("tags", tags);
        if (posting.has("photo")) card.add("photo", posting.get("photo"));
        JsonObject author = store.getAccounts().user(posting.get("author").getAsString());
        if (author != null) card.add("author", authorJson(author));
        JsonArray subComments = new JsonArray();
        for (JsonObject comment : comments(id)) subComments.add(card(comment));
        card.addProperty("sub_comment_count", subComments.size());
        card.add("sub_comments", subComments);
        return card;
    }

    /** A person as AttendeeConnection (a post's author, a connection's side) reads them. */
    private JsonObject authorJson(JsonObject user) {
        JsonObject json = store.getAccounts().userJson(user);
        json.addProperty("guideuser_userId", user.get("id").getAsString());
        json.add("first_name", user.get("first_name"));
        json.add("last_name", user.get("last_name"));
        return json;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * The discussion of an object (a session, a photo): the postings on it or tagged with it,
     * newest first, as GetFeedResponse reads them.
     */
    synchronized JsonObject discussion(String productIdentifier, String contentType, int objectId) {
        JsonArray cards = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject posting : postings.values()) {
            boolean on = contentType.equals(string(posting, "content_type")) && posting.get("object_id").getAsInt() == objectId;
            boolean tagged = false;
            for (JsonElement tag : posting.has("tags") ? posting.getAsJsonArray("tags") : new JsonArray()) {
                tagged |= contentType.equals(string(tag.getAsJsonObject(), "content_type"))
                        && tag.getAsJsonObject().has("object_id") && tag.getAsJsonObject().get("object_id").getAsInt() == objectId;
            }
            if ((on || tagged) && productIdentifier.equals(string(posting, "product_identifier"))) found.add(0, posting);
        }
        for (JsonObject posting : found) cards.add(card(posting));
        JsonObject answer = new JsonObject();
        answer.add("cards", cards);
        return answer;
    }

    /**
     * Keeps the person's photo post on the guide's feed (a photo uploaded for it, as the feed's
     * Photo reads it, with its caption and tags) and answers it as a card.
     */
    synchronized JsonObject postPhoto(String email, String productIdentifier, int guideId, String caption, JsonArray tags, JsonObject photo) {
        JsonObject posting = new JsonObject();
        posting.addProperty("id", nextPostingId++);
        posting.addProperty("product_identifier", productIdentifier);
        posting.addProperty("author", email.toLowerCase());
        posting.addProperty("text", caption);
        posting.addProperty("content_type", GUIDE);
        posting.addProperty("object_id", guideId);
        posting.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        posting.add("tags", tags.deepCopy());
        posting.add("photo", photo);
        postings.put(posting.get("id").getAsInt(), posting);
        return card(posting);
    }
}
