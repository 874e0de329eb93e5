/*
 * Builds model objects for tests, filling them with fixed placeholder text and random numbers or
 * strings. Builders nest: connections and invitations each get two fresh attendee connections and
 * a connection guide, posts get an author and several random comments, and feed events copy fields
 * from a new user. Three static counters persist across calls, so posts and likes get rising ids
 * and scores within one process. The random helpers at the end supply every random value, and
 * generateRandomImage also writes a noise PNG to a temp file.
 */
package com.sydato.android.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.model.AppProfile;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.ConnectionGuide;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserAccount;
import com.sydato.android.rest.util.RestUtil;
import com.sydato.android.util.push.model.Notification;
import com.sydato.android.util.push.model.NotificationData;
import com.sydato.android.util.push.model.NotificationMetadata;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TestHelpers {
    /**
     * Fixed ISO-8601 UTC timestamp that createComment and createPost use for both creation and
     * last-updated fields.
     */
    public static String sDateStringTest = "2016-02-05T01:45:19.577912Z";
    /**
     * Id for the next createPost call, which post-increments it; no method here resets it, so ids
     * keep rising across tests in the same process.
     */
    public static int sNextPostId = 1;
    /**
     * Consumed twice per createLike call, so each like gets an odd/even pair, for example id 1
     * with objectId 2, then id 3 with objectId 4.
     */
    public static int sNextLikeId = 1;
    /**
     * Score for the next post; createPost post-increments it, giving 1.0, 2.0, 3.0 and so on.
     */
    public static float sNextScore = 1.0f;

    /**
     * Puts the two values under the keys "email" and "password" and converts the map to a Gson
     * JsonObject through RestUtil.
     */
    public static JsonObject createCredentialsObject(String email, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        return RestUtil.jsonObjectFromMap(params);
    }

    /**
     * Unlike createAttendeeConnection, this sets id 1, so every comment and post author shares
     * that id.
     */
    public static AttendeeConnection createAuthor() {
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        AttendeeConnection attendeeConnection = new AttendeeConnection();
        attendeeConnection.setId(1);
        attendeeConnection.setIdLegacy("idLegacy");
        attendeeConnection.setFirstName("first");
        attendeeConnection.setLastName("last");
        attendeeConnection.setAvatar("avatar");
        attendeeConnection.setAppProfile(appProfile);

        return attendeeConnection;
    }

    /**
     * Full user with id 1, both names and a single random-id user account; the "updated" value is
     * a random int in [0, Integer.MAX_VALUE).
     */
    public static User createUser() {
        List<UserAccount> userAccountList = new ArrayList<>();
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        User user = new User();
        user.setPhoneNumber("1234567890");
        user.setUpdated(randomInt(Integer.MAX_VALUE));
        user.setIdLegacy("legacyId");
        user.setFirstName("first");
        user.setAppProfile(appProfile);
        user.setGender("zebra");
        user.setCover("cover");
        user.setEmail("email@example.com");
        user.setHeadline("headline");
        userAccountList.add(createUserAccount());
        user.setUserAccountList(userAccountList);
        user.setAvatar("avatar");
        user.setLastName("last");
        user.setId(1);

        return user;
    }

    /**
     * Same as createUser but with no last name set, id 2 and a distinct email, for tests on name
     * display with only a first name.
     */
    public static User createUserWithFirstNameOnly() {
        List<UserAccount> userAccountList = new ArrayList<>();
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        User user = new User();
        user.setPhoneNumber("1234567890");
        user.setUpdated(randomInt(Integer.MAX_VALUE));
        user.setIdLegacy("legacyId");
        user.setFirstName("firstName");
        user.setAppProfile(appProfile);
        user.setGender("zebra");
        user.setCover("cover");
        user.setEmail("userfname@example.com");
        user.setHeadline("headline");
        userAccountList.add(createUserAccount());
        user.setUserAccountList(userAccountList);
        user.setAvatar("avatar");
        user.setId(2);

        return user;
    }

    /**
     * Mirror of createUserWithFirstNameOnly: no first name set, id 3 and its own email.
     */
    public static User createUserWithLastNameOnly() {
        List<UserAccount> userAccountList = new ArrayList<>();
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        User user = new User();
        user.setPhoneNumber("1234567890");
        user.setUpdated(randomInt(Integer.MAX_VALUE));
        user.setIdLegacy("legacyId");
        user.setAppProfile(appProfile);
        user.setGender("zebra");
        user.setCover("cover");
        user.setEmail("userlname@example.com");
        user.setHeadline("headline");
        userAccountList.add(createUserAccount());
        user.setUserAccountList(userAccountList);
        user.setAvatar("avatar");
        user.setLastName("lastName");
        user.setId(3);

        return user;
    }

    public static User createNullUser() { return null; }

    /**
     * The id is a random int widened to long, so it is never negative; the other fields are fixed
     * strings.
     */
    public static UserAccount createUserAccount() {
        UserAccount userAccount = new UserAccount();
        userAccount.setId((long) randomInt(Integer.MAX_VALUE));
        userAccount.setEmail("email@example.com");
        userAccount.setName("provider");
        userAccount.setProfileLink("link");
        userAccount.setProfilePicture("pic");
        userAccount.setUrl("url");
        userAccount.setScreenName("screenname");
        userAccount.setUuid("uuid");

        return userAccount;
    }

    public static Attendee createAttendee() {
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        Attendee attendee = new Attendee();
        attendee.setIdLegacy("idLegacy");
        attendee.setFirstName("first");
        attendee.setLastName("last");
        attendee.setAvatar("avatar");
        attendee.setAppProfile(appProfile);

        return attendee;
    }

    /**
     * Leaves the id unset, unlike createAuthor; createConnection and createInvitation call this
     * twice, so their two sides are separate but equal-looking objects.
     */
    public static AttendeeConnection createAttendeeConnection() {
        AppProfile appProfile = new AppProfile("company", "position", "contactEmail", "website");

        AttendeeConnection attendeeConnection = new AttendeeConnection();
        attendeeConnection.setIdLegacy("idLegacy");
        attendeeConnection.setFirstName("first");
        attendeeConnection.setLastName("last");
        attendeeConnection.setAvatar("avatar");
        attendeeConnection.setAppProfile(appProfile);

        return attendeeConnection;
    }

    public static ConnectionGuide createConnectionGuide() {
        ConnectionGuide guide = new ConnectionGuide();
        guide.setId("1");
        guide.setName("connection guide");

        return guide;
    }

    public static Connection createConnection() {
        Connection connection = new Connection();
        connection.setId(1L);
        connection.setUser1(createAttendeeConnection());
        connection.setUser2(createAttendeeConnection());
        connection.setConnectionGuide(createConnectionGuide());

        return connection;
    }

    public static Invitation createInvitation() {
        Invitation invitation = new Invitation();
        invitation.setId(1L);
        invitation.setInviter(createAttendeeConnection());
        invitation.setInvitee(createAttendeeConnection());
        invitation.setConnectionGuide(createConnectionGuide());

        return invitation;
    }


    /**
     * One random value in 0..99 fills id, like count, object id and uuid and suffixes the text, so
     * id 42 gives text "comment42" and uuid "42".
     */
    public static Comment createComment() {
        int id = (int) (Math.random() * 100);
        Comment comment = new Comment();
        comment.setId(id);
        comment.setAuthor(createAuthor());
        comment.setText("comment" + id);
        comment.setCreatedAt(sDateStringTest);
        comment.setLikeCount(id);
        comment.setContentType("comment.comment");
        comment.setLastUpdated(sDateStringTest);
        comment.setUuid(String.valueOf(id));
        comment.setObjectId(id);

        return comment;
    }

    public static Post createPost() {
        Post post = new Post();

        // Post-increment hands out the current counter and advances it for the next post.
        post.setId(sNextPostId++);
        post.setAuthor(createAuthor());
        post.setText("text");
        post.setCreatedAt(sDateStringTest);
        post.setLikeCount(1);
        post.setCardType("comment");
        post.setScore(sNextScore++);

        List<Comment> commentList = new ArrayList<>();
        // The bound d is fixed once at 0..4, so each post carries between zero and four random
        // comments.
        for (int i = 0, d = (int) (Math.random() * 5); i < d; i++) {
            commentList.add(createComment());
        }
        post.setComments(commentList);

        return post;
    }

    public static Like createLike() {
        Like like = new Like();
        like.setId(sNextLikeId++);
        like.setObjectId(sNextLikeId++);
        like.setContentType(randomContentType());
        like.setEdited((long) (Math.random() * 100));
        // A random 0..99 taken modulo 2 makes liked true for even draws, roughly half the time.
        like.setLiked(((int) (Math.random() * 100) % 2) == 0);

        return like;
    }

    /**
     * Event fields are random, while the user fields are copied from a fresh createUser, so name,
     * email, avatar, company and position are always the same fixed values.
     */
    public static ActivityFeedEvent createActivityFeedEvent(int guideId) {
        ActivityFeedEvent activityFeedEvent = new ActivityFeedEvent();
        activityFeedEvent.setUserId(guideId);
        activityFeedEvent.setEvent(randomActivityFeedEventTypeString());
        activityFeedEvent.setDocumentToken(randomString(50));
        activityFeedEvent.setContentType(randomContentTypeString());
        activityFeedEvent.setGuideId(randomInt());
        activityFeedEvent.setGuideName(randomString(50));
        activityFeedEvent.setObjectId(randomInt());
        activityFeedEvent.setTime(randomString(50));
        // randomInt(2) returns 0 or 1, so the staff flag is a coin flip.
        activityFeedEvent.setUserIsStaff(randomInt(2) == 1);

        User user = createUser();
        activityFeedEvent.setUserFirstName(user.getFirstName());
        activityFeedEvent.setUserLastName(user.getLastName());
        activityFeedEvent.setUserEmail(user.getEmail());
        activityFeedEvent.setUserAvatar(user.getAvatar());
        activityFeedEvent.setUserCompany(user.getAppProfile().getCompany());
        activityFeedEvent.setUserPosition(user.getAppProfile().getPosition());

        return activityFeedEvent;
    }

    public static PushNotificationLegacy createPushNotificationLegacy() {
        PushNotificationLegacy pushNotification = new PushNotificationLegacy();
        pushNotification.setGbUrl(randomString(50));
        pushNotification.setMessage(randomString(50));
        pushNotification.setGuideId(randomInt());
        pushNotification.setTypeCode(randomInt());
        // Display is 0 or 1 here, an int flag, whereas the newer PushNotification metadata stores
        // it as a boolean.
        pushNotification.setDisplay(randomInt(2));
        pushNotification.setMetadata(randomString(100));

        return pushNotification;
    }

    /**
     * Fills all three parts of the newer notification format (body, metadata and data) so parsing
     * or display code finds none of them null.
     */
    public static PushNotification createPushNotification() {
        PushNotification pushNotification = new PushNotification();
        pushNotification.setTypeCode(randomInt());

        Notification mockNotification = new Notification();
        mockNotification.setBody(randomString(100));
        pushNotification.setNotification(mockNotification);

        NotificationMetadata mockNotificationMetadata = new NotificationMetadata();
        mockNotificationMetadata.setDisplay(randomInt(2) == 1);
        mockNotificationMetadata.setTargetUserId(randomInt());
        mockNotificationMetadata.setInternalNotificationId(randomString(100));
        pushNotification.setNotificationMetadata(mockNotificationMetadata);

        NotificationData notificationData = new NotificationData();
        notificationData.setGbUrl(randomString(100));
        notificationData.setGuideId(randomInt());
        pushNotification.setData(notificationData);

        return pushNotification;
    }

    public static Location createLocation() {
        Location location = new Location();
        location.setName(randomString(50));
        location.setAddress(randomString(50));
        // Coordinates come from randomInt(), so they are whole numbers that can reach far past any
        // real latitude or longitude.
        location.setLatitude(randomInt());
        location.setLongitude(randomInt());
        location.setStreet(randomString(50));
        location.setCity(randomString(50));
        location.setState(randomString(50));
        location.setZipcode(randomString(50));
        location.setCountry(randomString(50));

        return location;
    }

    /**
     * Picks a key by position from the content-type map's key set converted to an array; the value
     * returned depends on that set's iteration order.
     */
    public static NaturalKey.ContentType randomContentType() {
        return (NaturalKey.ContentType) NaturalKey.sContentTypeMap.keySet().toArray()[randomInt(NaturalKey.sContentTypeMap.size() - 1)];
    }

    public static String randomContentTypeString() {
        // Looks up the string the map holds for a randomly chosen content type.
        return NaturalKey.sContentTypeMap.get(randomContentType());
    }

    public static String randomActivityFeedEventTypeString() {
        return (String) ActivityFeedEvent.EVENT_TYPE_MAP.keySet().toArray()[randomInt(ActivityFeedEvent.EVENT_TYPE_MAP.size() - 1)];
    }

    public static File generateRandomImage() {
        // Argument order is max then min, so width falls in [640, 1920) and height in [480, 1080).
        int width = randomInt(1920, 640);
        int height = randomInt(1080, 480);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Sets every pixel separately, so cost grows with area; near the upper bounds that is
        // about two million setPixel calls.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, TestHelpers.randomColor());
            }
        }

        // temp stays null only when createTempFile itself throws; if the failure comes later, the
        // caller still gets the file, possibly empty.
        File temp = null;
        try {
            temp = File.createTempFile("image", ".png");
            FileOutputStream fos = new FileOutputStream(temp);
            // For PNG the quality argument 100 has no effect because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp;
    }

    public static int randomColor() {
        // Each channel, alpha included, comes from randomInt(255), so values lie in 0..254 and
        // pixels are never fully opaque.
        return Color.argb(randomInt(255), randomInt(255), randomInt(255), randomInt(255));
    }

    public static int randomInt() {
        return randomInt(Integer.MAX_VALUE);
    }

    public static int randomInt(int max) {
        return randomInt(max, 0);
    }

    /**
     * Returns an int in [min, max): Math.random() is in [0, 1), scaled by the span and shifted by
     * min, then truncated, e.g. max 10, min 5 gives 5..9.
     */
    public static int randomInt(int max, int min) {
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * Each character is code point 32 plus nextInt(96), i.e. 32 through 127, printable ASCII plus
     * DEL; a new Random is created per call.
     */
    public static String randomString(int length) {
        Random rand = new Random();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            builder.append(String.valueOf((char) (32 + rand.nextInt(96))));
        }

        return builder.toString();
    }

    /**
     * The interrupt is printed and swallowed, so the caller cannot tell that the sleep ended
     * early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
