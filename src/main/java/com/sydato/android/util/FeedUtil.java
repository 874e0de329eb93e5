/*
 * Feed helpers for a guide app: copying, reporting and deleting feed cards, analytics events,
 * input checks, a shared list of my-schedule session ids, tag text conversion, sorting who-liked
 * lists, and opening a post detail screen. Network calls go through Retrofit FeedApi callbacks
 * that answer with toasts or EventBus events, so results arrive later on the callback thread, not
 * as return values. Several methods read global state in GlobalsUtil (current guide, user, session
 * id), so it must be set before they run. The static session id list and limited-session flag live
 * for the whole process and are shared by every caller.
 */
package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.LoadingFinished;
import com.sydato.android.messaging.event.LoadingStarted;
import com.sydato.android.persistence.GuideOptionPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.payload.ReportPayload;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.android.spaces.persistence.SpacesManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedUtil {

    /**
     * Tag carried by the LoadingStarted and LoadingFinished events of openNotificationCenterAlert,
     * so listeners can match the pair.
     */
    public static final String LOADING_EVENT_POST_DETAILS = "loading_event_post_details";
    /**
     * Upper bound on posting length enforced by isValidInputText; a text of exactly 255 characters
     * is still valid.
     */
    public static final int FEED_POSTING_MAX_CHARS = 255;

    private static String FEED_TRACKING_LOG_TAG = "FEED TRACKING";

    /**
     * Process-wide store of session ids for the my-schedule card; getMyScheduleSessionIds hands
     * out this same list, so changes made by callers show up here.
     */
    private static List<Integer> mMyScheduleSessionIds = new ArrayList<>();
    /**
     * Plain flag kept only through its setter and getter; nothing else in this class reads it.
     */
    private static boolean isLimitedSessionUpdated = false;

    /**
     * Builds plain text for the clipboard from a card, turning tag markup back into readable
     * titles; a null card, or one of a type not matched below, copies nothing.
     */
    public static void copy(Context context, FeedCard feedCard) {
        if (feedCard != null) {
            // Post and its subclasses are matched first, so this branch catches them before the
            // AdminPost and Sponsor checks.
            if (Post.class.isAssignableFrom(feedCard.getClass())) {
                Post post = (Post) feedCard;
                // Clipboard label is a localized word followed by the card id, for example "Post
                // 42".
                String header = String.format("%s %s", context.getString(feedCard instanceof Post ? R.string.POST : R.string.COMMENT), post.getId());
                // Tags come as a map; only its values are passed on, and no tags means the text is
                // returned unchanged.
                CharSequence text = replaceTagsWithText(post.getText(), post.getTags() != null ? new ArrayList<>(post.getTags().values()) : null);
                ClipboardUtil.copyText(context, header, text.toString());
            } else if (feedCard instanceof AdminPost) {
                AdminPost adminPost = (AdminPost) feedCard;
                CharSequence text = replaceTagsWithText(adminPost.getMessage(), adminPost.getTags() != null ? new ArrayList<>(adminPost.getTags().values()) : null);
                String header = String.format("%s %s", context.getString(R.string.POST), adminPost.getId());
                // Admin posts copy the title on one line and the converted message on the next.
                ClipboardUtil.copyText(context, header, String.format("%s\n%s", adminPost.getTitle(), text.toString()));
            } else if (feedCard instanceof Sponsor) {
                Sponsor sponsor = (Sponsor) feedCard;
                CharSequence text = replaceTagsWithText(sponsor.getText(), sponsor.getTags() != null ? new ArrayList<>(sponsor.getTags().values()) : null);
                StringBuilder builder = new StringBuilder();
                // Sponsor text is name, newline, converted text, with the URL on a third line only
                // when it is non-empty.
                builder.append(String.format("%s\n%s", sponsor.getName(), text.toString()));
                if (!TextUtils.isEmpty(sponsor.getUrl())) {
                    builder.append(String.format("\n%s", sponsor.getUrl()));
                }
                ClipboardUtil.copyText(context, sponsor.getName(), builder.toString());
            }
        }
    }

    /**
     * Sends a report request for a post and tells the user the outcome with a toast; a null post
     * is reported with id -1.
     */
    public static void reportPost(final Context context, Post post) {

        int postId = -1;
        if (post != null) {
            postId = post.getId();
        }

        FeedApi api = RetrofitProvider.newBuilderApi(FeedApi.class);
        Callback response = new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Success needs both a 2xx status and a body; a 2xx with no body still shows the
                // generic error.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ToastUtil.showToastBottom(context, context.getResources().getString(R.string.REPORTED_SUCCESSFULLY));
                    } else {
                        ToastUtil.showToastBottom(context, R.string.ERROR);
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        // Reports go to the reportComment endpoint with the device id and a payload built from the
        // current guide's product identifier, so GlobalsUtil.GUIDE must be set.
        api.reportComment(DeviceUtil.getDeviceId(context), postId, new ReportPayload(GlobalsUtil.GUIDE.getProductIdentifier())).enqueue(response);
    }

    /**
     * Asks for confirmation before deleting; nothing is sent unless the user taps Delete, and a
     * null post shows no dialog.
     */
    @SuppressLint("StringFormatInvalid")
    public static void deletePost(final Context context, final Post post) {
        if (post != null) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.ALERT_DELETE_POSTING, context.getResources().getString(post instanceof Comment ? R.string.COMMENT : R.string.POST).toLowerCase()))
                    .setPositiveButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FeedApi api = RetrofitProvider.newBuilderApi(FeedApi.class);
                            int idForPost = post.getId();
                            Callback response = new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    if (response.isSuccessful()) {
                                        // Other screens learn of the deletion through this
                                        // EventBus event; it is posted only after the server
                                        // confirms, so a failed call leaves the feed as it was.
                                        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.DELETED));
                                        ToastUtil.showToastBottom(context, context.getResources().getString(R.string.CONFIRMATION_DELETE_POSTING, context.getResources().getString(post instanceof Comment ? R.string.COMMENT : R.string.POST)));
                                    } else {
                                        Toast.makeText(context, R.string.ERROR, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            };

                            SessionState sessionState = SessionState.getInstance(context);
                            // The device id for deletion is read from SessionState, not DeviceUtil
                            // as reportPost does; a missing value is sent as an empty string.
                            String deviceId = sessionState.getData();
                            if (deviceId == null) {
                                deviceId = "";
                            }
                            api.deletePost(deviceId, idForPost).enqueue(response);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }
    }

    /**
     * The track methods below all start from createTrackerEventCommon, so every event carries
     * guide_id and organization_id, then add their own properties.
     */
    public static void trackFeedView() {
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedView").build());
    }

    public static void trackCreatedPost(int postId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s", postId));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedPostCreated")
                .addProperty("post_id", postId).build());
    }

    public static void trackCreatedComment(int postId, int commentId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s like comment id=%s", postId, commentId));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedPostComment")
                .addProperty("post_id", postId)
                .addProperty("comment_id", commentId).build());
    }

    public static void trackCardLike(String cardType, int contentId, int likeCount) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("content id=%s like count=%s", contentId, likeCount));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedCardLike")
                .addProperty("card_type", cardType)
                .addProperty("content_id", contentId)
                .addProperty("like_count", likeCount).build());
    }

    public static void trackDeletedPhotoPost(String cardType, int contentId, int photoId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s photo id=%s", contentId, photoId));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedPhotoPostDeleted")
                .addProperty("card_type", cardType)
                .addProperty("content_id", contentId)
                .addProperty("photo_id", photoId).build());
    }

    public static void trackReportPhotoPost(String cardType, int contentId, int photoId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s photo id=%s", contentId, photoId));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedPhotoPostReported")
                .addProperty("card_type", cardType)
                .addProperty("content_id", contentId)
                .addProperty("photo_id", photoId).build());
    }

    /**
     * Variant without a content id; the interaction type is sent as its mapped name from
     * FEED_INTERACTION_TYPE_MAP.
     */
    public static void trackCardInteraction(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType) {
        AnalyticsTrackerUtil.trackEvent(createCardInteractionTrackerEventCommon(cardType, interactionType).build());
    }

    /**
     * Content id is an Object so callers can pass ids of any type; it is added as given.
     */
    public static void trackCardInteraction(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType, Object contentId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("content id=%s", contentId));
        AnalyticsTrackerUtil.trackEvent(createCardInteractionTrackerEventCommon(cardType, interactionType)
                .addProperty("content_id", contentId)
                .build());
    }

    public static void trackRefresh(boolean networkRequestMade) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("network request made=%s", networkRequestMade));
        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("InteractFeedRefresh")
                .addProperty("network_request_made", networkRequestMade).build());
    }

    /**
     * Shared builder for card interaction events; an interaction type missing from the map yields
     * a null interaction_type.
     */
    private static TrackerEventBuilder createCardInteractionTrackerEventCommon(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("card type=%s interaction type=%s", cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE_MAP.get(interactionType)));
        return createTrackerEventCommon("InteractFeedCardInteraction")
                .addProperty("card_type", cardType)
                .addProperty("interaction_type", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE_MAP.get(interactionType));
    }

    /**
     * Reads GUIDE_ID and GUIDE_OWNER_ID at call time, so events fired before a guide is chosen
     * carry whatever those globals hold then.
     */
    private static TrackerEventBuilder createTrackerEventCommon(String eventName) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("event name=%s guide id=%s org id=%s", eventName, GlobalsUtil.GUIDE_ID, GlobalsUtil.GUIDE_OWNER_ID));
        return (new TrackerEventBuilder())
                .setEvent(eventName)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);
    }

    /**
     * Maps session card type codes 9 to 12 to analytics names; for example 11 gives "my_schedule",
     * and any other code gives an empty string.
     */
    public static String getSessionCardType(int cardTypeCode) {
        String cardType = "";
        switch (cardTypeCode) {
            case 9:
                cardType = "upcoming_session";
                break;
            case 10:
                cardType = "most_popular_session";
                break;
            case 11:
                cardType = "my_schedule";
                break;
            case 12:
                cardType = "limited_space_session";
                break;
        }
        return cardType;
    }

    /**
     * Posting counts as disabled only when option persistence exists, holds an entry for the
     * current guide, and that entry says so; a missing store or entry means posting is allowed.
     */
    public static boolean isUserPostingDisabled() {
        GuideOptionPersistence persistence = null;
        if (Persistence.GUIDE_OPTION_PERSISTENCE != null) {
            persistence = Persistence.GUIDE_OPTION_PERSISTENCE.get(GlobalsUtil.GUIDE_ID);
        }
        return (persistence != null && persistence.feedPostingDisabled());
    }

    /**
     * Shows the blocked-user notice with the current guide's name placed into the localized
     * message.
     */
    public static void displayBlockedUserMessage(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(String.format(context.getString(R.string.BLOCKING_USER_MESSAGE),
                        GlobalsUtil.GUIDE.getName()))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Valid means non-null, not only whitespace, and at most FEED_POSTING_MAX_CHARS long; the
     * limit counts the raw text, so "   " fails as blank and 256 characters fail as too long even
     * with trailing spaces.
     */
    public static boolean isValidInputText(Editable postText) {

        return postText != null
                && (postText.length() > 0 && !postText.toString().trim().isEmpty())
                && (postText.length() <= FEED_POSTING_MAX_CHARS);

    }

    /**
     * Appends to the shared list without clearing it or skipping ids already there; null or empty
     * input leaves the list untouched.
     */
    public static void setMyScheduleSessionIds(List<Integer> myScheduleSessionIds) {
        if (myScheduleSessionIds != null && !myScheduleSessionIds.isEmpty()) {
            mMyScheduleSessionIds.addAll(myScheduleSessionIds);
        }
    }

    /**
     * The Integer argument makes List.remove act by value, removing the first matching id rather
     * than the element at that index.
     */
    public static void removeMyScheduleSessionId(Integer sessionId) {
        if (mMyScheduleSessionIds != null && !mMyScheduleSessionIds.isEmpty() && mMyScheduleSessionIds.contains(sessionId)) {
            mMyScheduleSessionIds.remove(sessionId);
        }
    }

    public static void removeAllMyScheduleSessionIds() {
        if (mMyScheduleSessionIds != null && !mMyScheduleSessionIds.isEmpty()) {
            mMyScheduleSessionIds.clear();
        }
    }

    /**
     * Adds a session only when it is not already listed, the current guide's database has an event
     * with that id, and the event starts within the next hour; any missing link in that chain
     * leaves the list unchanged.
     */
    public static void addMyScheduleSessionId(Context context, Integer sessionId) {
        if (mMyScheduleSessionIds != null && (mMyScheduleSessionIds.isEmpty() || !mMyScheduleSessionIds.contains(sessionId))) {
            DaoSession daoSession = null;
            if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getDatabase(context) != null) {
                daoSession = GlobalsUtil.GUIDE.getDatabase(context).getSession();
            }

            GuideEventDao daoEvent = null;
            if (daoSession != null) {
                daoEvent = daoSession.getGuideEventDao();
            }
            if (daoEvent != null && daoEvent.queryBuilder() != null) {
                // unique() expects at most one event per id and yields null when none is found.
                GuideEvent guideEvent = daoEvent.queryBuilder().where(GuideEventDao.Properties.Id.eq(sessionId)).unique();

                if (guideEvent != null) {
                    // The event's local start time string is turned into a localized date before
                    // the next-hour check.
                    if (DateUtil.isInNextHour(DateUtil.getLocalizedDate(context, guideEvent.getLocalStartTimeString()))) {
                        mMyScheduleSessionIds.add(sessionId);
                    }
                }

            }
        }
    }

    public static List<Integer> getMyScheduleSessionIds() {
        return mMyScheduleSessionIds;
    }

    public static void setIsLimitedSessionUpdated(boolean isUpdated) {
        isLimitedSessionUpdated = isUpdated;
    }

    public static boolean getIsLimitedSessionUpdated() {
        return isLimitedSessionUpdated;
    }

    /**
     * Writes a feed object into the current guide's feed cache; feedObject must be non-null, and
     * objects that are not FeedCards are not written.
     */
    public static void updateFeedCache(Context context, Object feedObject) {

        FeedCache feedCache = new FeedCache(context, GlobalsUtil.GUIDE.getProductIdentifier());
        if (feedCache != null && FeedCard.class.isAssignableFrom(feedObject.getClass())) {
            feedCache.write(feedObject);
            // The cache is closed right after the single write, so each call opens its own cache
            // instance.
            feedCache.close();
        }
    }

    public static CharSequence replaceTagsWithText(CharSequence oldText, List<Tag> tags) {
        Map<String, String> keywordMap = new HashMap<>();
        String backupTextKey, tagRepresentationKey;
        if (tags != null && !tags.isEmpty()) {
            for (Tag tag : tags) {
                backupTextKey = tag.getTagRepresentation();
                tagRepresentationKey = tag.getBackupTitle();
                keywordMap.put(backupTextKey, tagRepresentationKey);
            }
        }
        CharSequence newText = oldText;
        // Empty text or no tags returns the input object as it is.
        if (!TextUtils.isEmpty(oldText) && keywordMap != null && !keywordMap.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            Matcher m = getTagMatcher(oldText);
            while (m.find()) {
                // A match with no map entry gets no appendReplacement, so it is copied unchanged
                // by the next append step.
                if (!TextUtils.isEmpty(m.group()) && keywordMap.containsKey(m.group())) {
                    // quoteReplacement keeps any "$" or "\" in a title literal instead of reading
                    // it as a group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(keywordMap.get(m.group())));
                }
            }
            // appendTail copies whatever follows the last replaced match, including any unknown
            // tags after it.
            m.appendTail(sb);
            newText = sb.toString();
        }
        return newText;
    }

    /**
     * Finds tag tokens shaped like "<@", text without a colon, ":", text without ">", then ">";
     * the pattern is compiled again on each call.
     */
    public static Matcher getTagMatcher(CharSequence tagSeq){
        Pattern p = Pattern.compile("<@[^:]*:[^>]*>");
        return p.matcher(tagSeq);
    }

    /**
     * Replaces each tag's backup title found in the text with the tag's representation.
     */
    public static String replaceTextWithTags(String backupText, List<Tag> tags){
        if(!TextUtils.isEmpty(backupText) && tags != null && !tags.isEmpty()){
            for(Tag tag : tags){
                // String.replace swaps every literal occurrence; tags are applied in list order,
                // so a later title is searched in text already changed by earlier tags.
                if(backupText.contains(tag.getBackupTitle())){
                    backupText = backupText.replace(tag.getBackupTitle(), tag.getTagRepresentation());
                }
            }
        }
        return backupText;
    }

    /**
     * The feed counts as on when the guide has at least one menu item with the purpose "Guide
     * feed"; a null context gives false.
     */
    public static boolean isFeedEnabled(Context context) {
        boolean isFeedEnabled = false;
        if (context != null) {
            List<GuideMenuItem> feedMenuItems = GuideUtil.getMenuItemsWithPurpose(context, "Guide feed");
            if (feedMenuItems != null && !feedMenuItems.isEmpty()) {
                isFeedEnabled = true;
            }
        }

        return isFeedEnabled;
    }

    /**
     * Starts PostDetailActivity with the object under "feedCard" or "albumPhoto" depending on its
     * type; any other type adds no object extra. The boolean argument is stored under
     * "isPostingComment".
     */
    public static void openPostDetail(Object objectToBeShown, Context context, boolean openedFromNotificationSettings) {
        Intent postDetailIntent = new Intent(context, PostDetailActivity.class);
        Bundle extras = new Bundle();
        if (objectToBeShown instanceof FeedCard) {
            extras.putParcelable("feedCard", (FeedCard) objectToBeShown);
        } else if (objectToBeShown instanceof AlbumPhoto) {
            extras.putParcelable("albumPhoto", (AlbumPhoto) objectToBeShown);
        }
        extras.putBoolean("isPostingComment", openedFromNotificationSettings);
        // The current global session id travels with the intent, so it must be set before opening.
        extras.putLong("sessionId", GlobalsUtil.CURRENT_SESSION_ID);
        postDetailIntent.putExtras(extras);

        context.startActivity(postDetailIntent);
    }

    /**
     * A photo post is a Post whose photo exists and has a non-empty URL; a photo with a blank URL
     * does not count.
     */
    public static boolean isPhotoPost(Object feedCard) {
        return feedCard != null
                && feedCard instanceof Post
                && ((Post) feedCard).getPhoto() != null
                && !TextUtils.isEmpty(((Post) feedCard).getPhoto().getUrl());
    }

    public static Photo getPhotoFromPhotoPost(Object feedCard) {
        return (isPhotoPost(feedCard) ? ((Post) feedCard).getPhoto() : null);
    }

    /**
     * Returns the likers sorted for display, or null when there are none. Each entry must really
     * be a User, as the cast below fails otherwise.
     */
    public static List<User> getSortedWhoLikedList(Context context, WhoLiked whoLiked){

        List<User> whoLikedList = null;

        if (whoLiked != null && whoLiked.getUserList() != null && !whoLiked.getUserList().isEmpty()) {
            List connectionList = new ArrayList();
            // Without a current user or context the connection list stays empty, so sorting only
            // puts the current user first.
            if (GlobalsUtil.CURRENT_USER != null && context != null) {
                ConnectionCache connectionCache = new ConnectionCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
                if (connectionCache != null) {
                    connectionList = connectionCache.getConnectionUsers();
                }
            }
            whoLikedList = new ArrayList<>();
            for (AttendeeConnection user : whoLiked.getUserList()) {
                whoLikedList.add((User) user);
            }
            sortUserLikesList(whoLikedList, connectionList);


        }

        return whoLikedList;
    }

    /**
     * Sorts in place: nulls last, the current user first, then the user's connections, then
     * everyone else. Collections.sort is stable, so users within a group keep their incoming
     * order; [A, me, C] with C a connection becomes [me, C, A].
     */
    public static void sortUserLikesList(List<? extends User> userList, final List<? extends User>connectionList) {
        Comparator<User> comparator = new Comparator<User>() {
            @Override
            public int compare(User asc1, User asc2) {
                if (asc1 == null) {
                    return 1;
                } else if (asc2 == null) {
                    return -1;
                } else {
                    // Current user goes first
                    if (GlobalsUtil.CURRENT_USER != null) {
                        if (GlobalsUtil.CURRENT_USER.equals(asc1)) {
                            return -1;
                        } else if (GlobalsUtil.CURRENT_USER.equals(asc2)) {
                            return 1;
                        }
                    }
                    // Connections go second
                    if (connectionList != null && !connectionList.isEmpty()) {
                        if (connectionList.contains(asc1)) {
                            // Two connections compare as equal, which keeps their original order.
                            return connectionList.contains(asc2) ? 0 : -1;
                        }else if(connectionList.contains(asc2)){
                            return 1;
                        }
                    }
                }
                return 0;
            }
        };
        Collections.sort(userList, comparator);
    }

    /**
     * Opens a notification's target card. If the guide is not on the device it offers to download
     * it; otherwise it fetches the card and comments and opens the detail screen under that guide.
     */
    public static void openNotificationCenterAlert(final Context context, final int guideId, String contentType, final int contentId){
        final Guide guide = GuideUtil.getGuideById(guideId);
        if(guide == null){
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.OPEN_GUIDE_MESSAGE)
                    .setMessage(R.string.ALERT_DIFFERENT_GUIDE_MESSAGE)
                    .setPositiveButton(R.string.DOWNLOAD, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download screen is started for the guide id within the current
                            // space.
                            Intent fetchGuidesIntent = FetchGuideDetailsActivity.Companion.makeIntent(context, guideId, SpacesManager.get().getCurrentSpace().getUid());
                            context.startActivity(fetchGuidesIntent);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }else {
            // Loading starts here and is ended in the network callback.
            EventBus.getDefault().post(new LoadingStarted(LOADING_EVENT_POST_DETAILS));

            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // With a non-null result the card opens directly; with null, which is what
                    // doInBackground returns here, the card is fetched from the server.
                    if(result != null) {
                        GlobalsUtil.setGuide(guide);
                        openPostDetail(result, context, false);
                    }else{
                        FeedApi api = RetrofitProvider.newBuilderApi(FeedApi.class);
                        Callback<GetCommentsResponse> response = new Callback<GetCommentsResponse>() {
                            @Override
                            public void onResponse(Call<GetCommentsResponse> call,
                                    Response<GetCommentsResponse> response) {

                                if (response.isSuccessful() && response.body() != null) {
                                    GetCommentsResponse commentsResponse = response.body();
                                    FeedCard feedCard = commentsResponse.getFeedCard();
                                    if (feedCard != null) {
                                        // Comments come separately in the response and are
                                        // attached only to Posting cards.
                                        if ((feedCard instanceof Posting) && commentsResponse.getComments() != null) {
                                            ((Posting) feedCard).setComments(commentsResponse.getComments());
                                        }

                                        // The card is cached under the notification's guide, not
                                        // the one currently shown, and the comment refresh time is
                                        // stamped for it.
                                        FeedCache feedCache = new FeedCache(context, guide.getProductIdentifier());
                                        if (feedCache != null) {
                                            feedCache.write(feedCard);
                                            feedCache.updateLastTimeCommentsUpdated(ModelUtil.getIdForObject(feedCard));
                                            feedCache.close();
                                        }
                                        // The global guide is switched before opening, so the
                                        // detail screen and GlobalsUtil-based calls act on the
                                        // notification's guide.
                                        GlobalsUtil.setGuide(guide);
                                        openPostDetail(feedCard, context, false);
                                    }
                                }
                                // Sent after every response, successful or not, so the loading
                                // indicator is cleared even when no card opens.
                                EventBus.getDefault().post(new LoadingFinished(LOADING_EVENT_POST_DETAILS));
                            }

                            @Override
                            public void onFailure(Call<GetCommentsResponse> call, Throwable t) {
                                // On failure LoadingFinished is posted without the
                                // LOADING_EVENT_POST_DETAILS tag.
                                EventBus.getDefault().post(new LoadingFinished());
                            }
                        };

                        api.getComments(guide.getProductIdentifier(), contentType, contentId).enqueue(response);
                    }
                }
            }.execute();
        }

    }
}
