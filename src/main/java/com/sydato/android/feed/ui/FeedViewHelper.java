/*
 * Binds feed card views for posts, admin posts, sponsors and gallery photos. It fills image and
 * text content, the footer with like and comment counts and click handlers, profile text, and the
 * photo area with its upload state. Post and caption text is built on a background AsyncTask that
 * turns tags into clickable spans: session links are appended after a separator, and user tag
 * markers are replaced with names. Because views are recycled, a weak map remembers the newest
 * text task per TextView, and a task that finishes late leaves the view alone. The footer and link
 * container listeners are installed or cleared on every bind, so a reused view keeps no handlers
 * from an earlier card.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.cache.AttendeeCache;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.AppProfile;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.ClickableMovementMethod;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ClickableSpanUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoUtil;
import com.sydato.android.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;

/**
 * All members are static, and the pending-task map is the only mutable state shared between calls.
 */
public class FeedViewHelper {

    /**
     * Alpha for the session separator text, applied through ColorUtil.adjustAlpha together with
     * the separator color.
     */
    public static final float DEFAULT_SEPARATOR_LINK_ALPHA = 0.4f;
    /**
     * Separator color as a resource id, used when the context offers no theme.
     */
    public static final int DEFAULT_SEPARATOR_LINK_COLOR = R.color.app_bgd_text_main;
    /**
     * Theme key for the same separator color, read instead when the context is a GuidebookActivity
     * with a current theme.
     */
    public static final ThemeColor DEFAULT_SEPARATOR_LINK_COLOR_KEY = ThemeColor.APP_BGD_TEXT_MAIN;

    /**
     * Newest text-building task per TextView. setTextWithClickableTags registers each task here,
     * and onPostExecute applies its result only if it is still the registered one. When a recycled
     * view is bound twice in quick succession, the first task's result is dropped. Weak keys mean
     * this map does not keep a TextView alive.
     */
    private static final Map<TextView, AsyncTask<Void, Void, Void>> PENDING_TEXT_TASKS = new WeakHashMap<>();


    /**
     * Shared method to insert the text and image for the post content in a view.  Webview content is also added if availble.
     *
     * @param view           View containing the image and text to specify
     * @param object         Object generic as it can come in as a FeedCard or an AlbumPhoto in the Gallery
     * @param imageUrl       Location of the image
     * @param websiteTitle   If a link is specified, title for the website we're linking to
     * @param link           The website link, may be null
     */
    public static void setFeedCardContent(View view, Object object, String imageUrl, final String websiteTitle, final String link) {

        // Returns before touching any child view when there is no view or context, and nothing is
        // reset in that case.
        if (view == null || view.getContext() == null) {
            return;
        }

        Context context = view.getContext();
        // The image is set in both layouts, using feedCardImage and the given URL.
        ViewUtils.setImage(object, view, imageUrl, R.id.feedCardImage, true, null);

        final View linkContainer = view.findViewById(R.id.feedCardImageLinkContainer);

        // Only a FeedCard with a non-empty link gets the link layout. An AlbumPhoto, or a card
        // whose link is null or empty, always takes the plain branch below.
        if (!TextUtils.isEmpty(link) && object instanceof FeedCard) {

            // Text
            TextView content = (TextView) view.findViewById(R.id.feedCardTextTop);
            // In this layout the text goes to the top text view; the asynchronous task shows or
            // hides it once the spans are built.
            setTextWithClickableTags(context, content, object);
            // The bottom text view is hidden because this layout shows the text above the link
            // instead.
            view.findViewById(R.id.feedCardTextBottom).setVisibility(View.GONE);

            // Website title
            ViewUtils.setText(view, websiteTitle, R.id.feedCardWebsiteTitle, true);

            // Link
            ViewUtils.setText(view, link, R.id.feedCardLink, true);
            linkContainer.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.feed_rounded_corner_photo));
            // The margins are changed on the existing params object. With a margin of 16 px, the
            // sides get 16 and the bottom gets 16/2 = 8, and integer division drops any remainder.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linkContainer.getLayoutParams();
            int feedItemMargin = (int) view.getResources().getDimension(R.dimen.feed_item_margin);

            layoutParams.leftMargin = feedItemMargin;
            layoutParams.rightMargin = feedItemMargin;
            layoutParams.bottomMargin = feedItemMargin/2;

            // Only the bottom padding changes here, to the half-padding dimension; the other sides
            // keep their current values.
            linkContainer.setPadding(linkContainer.getPaddingLeft(), linkContainer.getPaddingTop(), linkContainer.getPaddingRight(),
                    (int) view.getResources().getDimension(R.dimen.feed_item_padding_half));

            // Add on click listener to linkContainer (image and link) to open up webview
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link and website title are captured when the card is bound and passed as
                    // the url and title extras of the web view activity.
                    Intent webIntent = new Intent(view.getContext(), WebViewActivity.class);
                    webIntent.putExtra("url", link);
                    webIntent.putExtra("title", websiteTitle);
                    view.getContext().startActivity(webIntent);
                }
            });

        } else {

            // Text
            view.findViewById(R.id.feedCardTextTop).setVisibility(View.GONE);
            view.findViewById(R.id.feedCardWebsiteTitle).setVisibility(View.GONE);
            view.findViewById(R.id.feedCardLink).setVisibility(View.GONE);
            // Clears any listener left on this reused container by an earlier link binding and
            // makes the container ignore taps.
            linkContainer.setOnClickListener(null);
            linkContainer.setClickable(false);

            linkContainer.setPadding(linkContainer.getPaddingLeft(),
                    // no top padding without an image
                    TextUtils.isEmpty(imageUrl) ? 0 : linkContainer.getPaddingTop(), linkContainer.getPaddingRight(),
                    linkContainer.getPaddingBottom()
            );
            // In this layout the text goes to the bottom text view, and for an AlbumPhoto the
            // caption is used.
            TextView bottomText = (TextView) view.findViewById(R.id.feedCardTextBottom);
            setTextWithClickableTags(context, bottomText, object);
        }
    }

    /**
     * Shared method to set up the footer (likes, comments and overflow menu) of a posting card
     * @param viewHolder    view holder of the card we need to populate
     * @param posting       source for the content (likes, comments, author)
     */
    public static void configureFeedCardFooter(final RecyclerView.ViewHolder viewHolder, final Posting posting) {
        // Returns without binding anything if the holder, its item view or the posting is missing.
        if (viewHolder == null || viewHolder.itemView == null || posting == null) {
            return;
        }

        // True only for a Post with a local album id other than -1, a non-null local bitmap, and
        // an id that is not in PhotoUtil's upload progress set. This one flag drives the dimming
        // and the removal of listeners below.
        boolean isPhotoUploading = posting instanceof Post
                && ((Post) posting).getLocalAlbumId() != -1
                && ((Post) posting).getLocalBitmap() != null
                && !PhotoUtil.isIdInPhotoPostUploadProgressSet(posting.getId());

        // The heart starts with the secondary tint and is tinted again below once the liked state
        // is known.
        ImageView likeHeartImage = (ImageView) viewHolder.itemView.findViewById(R.id.feedCardHeartIcon);
        likeHeartImage.setImageDrawable(
                DrawableUtil.tint(
                        viewHolder.itemView.getContext(),
                        R.drawable.ic_feed_heart,
                        R.color.card_icon_secondary
                )
        );

        int commentCount = posting.getCommentCount();

        int likeCount;
        final boolean isLiked;
        if (posting instanceof Post) {
            final Post post = (Post) posting;
            View postAvatarRow = viewHolder.itemView.findViewById(R.id.postAvatarRow);
            // While uploading, the avatar row is dimmed and the listener from the last binding
            // is cleared.
            if (isPhotoUploading) {
                postAvatarRow.setAlpha(0.4f);
                postAvatarRow.setOnClickListener(null);
            } else {
                postAvatarRow.setAlpha(1f);
                postAvatarRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar row opens the public profile of the post's author.
                        PublicProfileActivity.start(v.getContext(), post.getAuthor());
                    }
                });
            }
            // For a post with a photo, the count shown is the photo's like count rather than the
            // post's own.
            if (post.getPhoto() != null) {
                likeCount = post.getPhoto().getLikeCount();
            } else {
                likeCount = post.getLikeCount();
            }
            isLiked = post.isLiked();
        } else {
            likeCount = posting.getLikeCount();
            isLiked = posting.isLiked();
        }

        View footer = viewHolder.itemView.findViewById(R.id.feedCardFooter);
        // A liked card shows the heart in the primary icon color, any other card in the secondary
        // color.
        likeHeartImage.setImageDrawable(DrawableUtil.tint(
                viewHolder.itemView.getContext(), R.drawable.ic_feed_heart,
                (isLiked) ? R.color.card_icon_primary : R.color.card_icon_secondary));


        TextView likeCountText = (TextView) viewHolder.itemView.findViewById(R.id.feedCardHeartText);
        Resources res = likeHeartImage.getResources();
        // Formatting of the like count is left to LikeUtil.
        LikeUtil.setLikeCount(likeCountText, likeCount);

        ImageView commentImage = (ImageView) viewHolder.itemView.findViewById(R.id.feedCardCommentIcon);
        // The comment icon and its label are both hidden when user posting is disabled, and shown
        // otherwise.
        if (FeedUtil.isUserPostingDisabled()) {
            commentImage.setVisibility(View.GONE);
        } else {
            commentImage.setVisibility(View.VISIBLE);
        }

        TextView commentText = (TextView) viewHolder.itemView.findViewById(R.id.feedCardCommentText);
        // A positive count picks the plural with the number, so 3 gives the COMMENTS plural for 3.
        // Zero or a negative count shows the plain COMMENT label.
        if (commentCount > 0) {
            commentText.setText(res.getQuantityString(R.plurals.COMMENTS, commentCount, commentCount));
        } else {
            commentText.setText(res.getString(R.string.COMMENT));
        }
        commentText.setVisibility(FeedUtil.isUserPostingDisabled() ? View.GONE : View.VISIBLE);

        View commentContainer = viewHolder.itemView.findViewById(R.id.feedCardCommentContainer);

        View likeContainer = viewHolder.itemView.findViewById(R.id.feedCardLikeContainer);
        // RecyclerView reuses item views, so each branch either installs or clears the like,
        // comment, long-click and card click listeners.
        if (isPhotoUploading) {
            footer.setAlpha(0.4f);
            likeContainer.setOnClickListener(null);
            commentContainer.setOnClickListener(null);
            viewHolder.itemView.setOnLongClickListener(null);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            footer.setAlpha(1);
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView heartIcon = (ImageView) v.findViewById(R.id.feedCardHeartIcon);
                    TextView heartText = (TextView) v.findViewById(R.id.feedCardHeartText);
                    // The heart icon and text are looked up inside the clicked like container and
                    // handed to LikeUtil together with the posting.
                    LikeUtil.like(v, posting, heartIcon, heartText, false);
                }
            });

            // Sponsor cards are tracked as sponsor detail views and every other posting as a post
            // detail view. The value is fixed when the footer is bound.
            final AnalyticsTrackerUtil.FEED_INTERACTION_TYPE feedInteractionType = posting instanceof Sponsor ?
                    AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SPONSOR_DETAIL :
                    AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_POST_DETAIL;


            // Tapping the comment area and tapping the card both track the interaction and open
            // the detail screen; they differ only in the boolean passed to openPostDetail.
            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(posting.getCardType(),
                            feedInteractionType, posting.getId());
                    FeedUtil.openPostDetail(posting, v.getContext(), true);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press posts a COPY FeedEvent on the default EventBus. Returning true
                    // consumes the long press, so the click listener does not also fire.
                    EventBus.getDefault().post(new FeedEvent(posting, FeedEvent.EventType.COPY));
                    return true;
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(posting.getCardType(),
                            feedInteractionType, posting.getId());
                    FeedUtil.openPostDetail(posting, v.getContext(), false);
                }
            });
        }

        ImageView moreImage = (ImageView) viewHolder.itemView.findViewById(R.id.feedCardOverflowIcon);
        // The overflow menu's horizontal offset is the icon's intrinsic width plus its left
        // padding, for example 24 + 12 = 36 px. The vertical offset comes from a dimension
        // resource.
        int xOffset = moreImage.getDrawable().getIntrinsicWidth() + moreImage.getPaddingLeft();
        if (!isPhotoUploading) {
            moreImage.setOnClickListener(new OnPostOverFlowSelectedListener(
                    moreImage.getContext(), posting,
                    xOffset,
                    (int) moreImage.getContext().getResources().getDimension(R.dimen.feed_post_overflow_menu_offset_y),
                    true));
        } else {
            moreImage.setOnClickListener(null);
        }
    }

    /**
     * Generate a display string for the specified {@link AppProfile} and add to the specified
     * {@link TextView}.
     *
     * Visibility of the {@link TextView} will be set to VISIBLE if the {@link AppProfile} has been
     * set.
     *
     * @param appProfile profile for which to generate text
     * @param textView view that will be updated
     */
    public static void setAppProfileText(AppProfile appProfile, TextView textView) {

        if (textView == null) {
            return;
        }

        // Hidden first so that a reused view with no profile text does not keep text from an
        // earlier binding.
        textView.setVisibility(View.GONE);

        if (appProfile == null) {
            return;
        }

        // Position and company are joined with ", " only when both are present. Position P and
        // company C give "P, C", only C gives "C", and neither leaves the view hidden.
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(appProfile.getPosition())) {
            stringBuilder.append(appProfile.getPosition());
        }

        if (!TextUtils.isEmpty(appProfile.getCompany())) {
            if (!TextUtils.isEmpty(appProfile.getPosition())) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(appProfile.getCompany());
        }

        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            textView.setText(stringBuilder.toString());
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overload with no image, title or link, so the plain layout is always used.
     */
    public static void setFeedCardContent(View view, FeedCard feedCard) {
        setFeedCardContent(view, feedCard, null, null, null);
    }

    /**
     * Overload with an image but no link, so the plain layout is used; its top padding is kept
     * only when imageUrl is non-empty.
     */
    public static void setFeedCardContent(View view, FeedCard feedCard, String imageUrl) {
        setFeedCardContent(view, feedCard, imageUrl, null, null);
    }

    /**
     * Shared method to analyze if tags exist and then spannify the text to make any tags and any links clickable
     *
     * @param context   context associated with the view holding the textView param
     * @param textView  TextView to display the text with spans
     * @param contentObject    object to set text and identify tags
     */
    public static void setTextWithClickableTags(final Context context, final TextView textView, final Object contentObject) {

        // The spans are built on a pool thread because the tag lookups read the session guide and
        // the attendee cache. The result is applied on the main thread in onPostExecute.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            private SpannableStringBuilder spannableStringBuilder;
            private String text;
            private Map<String, Tag> tagMap;

            private int linkColor;
            private float linkAlpha;
            private int separatorColor;
            private float separatorAlpha;

            @Override
            protected Void doInBackground(Void... params) {

                // With no context or content the builder stays null, and onPostExecute treats null
                // as empty and hides the view.
                if (context == null || textView == null || contentObject == null) {
                    return null;
                }

                spannableStringBuilder = new SpannableStringBuilder();

                // The defaults come from resources. A GuidebookActivity with a current theme
                // replaces both colors with the theme's values.
                linkColor = ContextCompat.getColor(context, R.color.card_icon_primary);
                separatorColor = ContextCompat.getColor(context, DEFAULT_SEPARATOR_LINK_COLOR);

                if (context instanceof GuidebookActivity) {
                    GuidebookActivity guidebookActivity = (GuidebookActivity) context;

                    if (guidebookActivity.getCurrentTheme() != null) {
                        AppTheme appTheme = guidebookActivity.getCurrentTheme();

                        linkColor = appTheme.get(ClickableSpanUtil.DEFAULT_LINK_COLOR_KEY);
                        separatorColor = appTheme.get(DEFAULT_SEPARATOR_LINK_COLOR_KEY);
                    }
                }

                // Links use 0.8 alpha and separators the default separator alpha, unless the
                // gallery case below raises both to 1.
                linkAlpha = 0.8f;
                separatorAlpha = DEFAULT_SEPARATOR_LINK_ALPHA;

                tagMap = new HashMap<>();

                // A FeedCard that is a Posting takes its text from the posting type
                if (contentObject instanceof FeedCard && contentObject instanceof Posting) {
                    // A Post supplies its text, an AdminPost its message and a Sponsor its text.
                    // Any other posting type leaves text null, so the view ends up hidden. The
                    // tags always come from the posting.
                    Posting posting = (Posting) contentObject;
                    if (posting instanceof Post) {
                        text = ((Post) posting).getText();
                    } else if (posting instanceof AdminPost) {
                        text = ((AdminPost) posting).getMessage();
                    } else if (contentObject instanceof Sponsor) {
                        text = ((Sponsor) contentObject).getText();
                    }
                    tagMap = posting.getTags();
                } else if (contentObject instanceof AlbumPhoto) {
                    AlbumPhoto photo = (AlbumPhoto) contentObject;

                    text = photo.getCaption();

                    // In the gallery, show links and separators in full white
                    if (context.getClass().getSimpleName().equals("GalleryActivity")) {
                        // The gallery is detected by comparing the context's simple class name
                        // with a string, not by type.
                        linkColor = Color.WHITE;
                        separatorColor = Color.WHITE;
                        linkAlpha = 1;
                        separatorAlpha = 1;
                    }

                    tagMap = photo.getTags();
                }

                // Null or empty text leaves the builder empty even when tags exist, so tags alone
                // never make the view visible. The map's values are copied into a list, and a null
                // map passes null, so no tags are processed.
                if (!TextUtils.isEmpty(text)) {

                    // add the content text to the textview
                    spannableStringBuilder.append(getSpannableStringWithClickableSpans(
                            context,
                            text,
                            tagMap != null ? new ArrayList<>(tagMap.values()) : null,
                            linkColor,
                            linkAlpha,
                            separatorColor,
                            separatorAlpha
                    ));
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // A newer task has been registered for this view since this one started, so this
                // output is discarded and the newer entry is left in place.
                if (PENDING_TEXT_TASKS.get(textView) != this) {
                    return;
                }
                PENDING_TEXT_TASKS.remove(textView);

                if (!TextUtils.isEmpty(spannableStringBuilder)) {

                    // Ensure the textView is shown on screen
                    textView.setVisibility(View.VISIBLE);
                    // Web URLs are linkified after the spanned text is set.
                    // ClickableMovementMethod is then applied so the view's links respond to taps.
                    textView.setText(spannableStringBuilder);
                    Linkify.addLinks(textView, Linkify.WEB_URLS);
                    ClickableMovementMethod.setTextViewLinkClickable(textView);

                } else {

                    // No text, so hide the view
                    textView.setVisibility(View.GONE);
                }
            }

        };
        // The task is registered before it runs, so the map already holds it when onPostExecute
        // compares. A later call for the same view replaces the entry.
        PENDING_TEXT_TASKS.put(textView, task);
        // THREAD_POOL_EXECUTOR lets text for several cards build in parallel instead of queueing
        // on AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Use the clickableSpanUtil to generate using default separator color and alpha
     *
     * @param context   context for callbacks
     * @param content   text to spannify
     * @param tags      tags to make clickable in the text
     * @return  spannable string with the original text and tags (default separator color + alpha)
     */
    private static SpannableStringBuilder getSpannableStringWithClickableSpans(Context context, String content, List<Tag> tags,
                                                                               int linkColor, float linkAlpha) {

        // Takes the separator color from the same resource as DEFAULT_SEPARATOR_LINK_COLOR and
        // uses the default alpha, ignoring any theme.
        int separatorColor = ContextCompat.getColor(context, R.color.app_bgd_text_main);
        float separatorAlpha = DEFAULT_SEPARATOR_LINK_ALPHA;

        return getSpannableStringWithClickableSpans(context, content, tags, linkColor, linkAlpha, separatorColor, separatorAlpha);
    }

    /**
     * Spannify the text based on the defined link color and alpha.  This color and alpha will ensure
     * that links and texts are differentiated.  Session tags are appended after a separator in the
     * separator color and alpha, user tags replace their tag representation in the text.
     */
    private static SpannableStringBuilder getSpannableStringWithClickableSpans(Context context, String content, List<Tag> tags,
                                                                               int linkColor, float linkAlpha, int separatorColor, float separatorAlpha) {

        // Starts from the content. Session tags add text after it, and user tags replace markers
        // inside it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);

        if (tags != null && !tags.isEmpty()) {

            // Iterate through tags and create Spannable objects
            for (Tag tag : tags) {

                // These cases are skipped without a trailing space: null tags, session tags while
                // GlobalsUtil.CURRENT_SESSION_ID is not -1, and any tag that is neither a session
                // nor a user.
                if (tag == null ||
                        // A session has been selected
                        (tag.getContentType() == NaturalKey.ContentType.SESSION && GlobalsUtil.CURRENT_SESSION_ID != -1L) ||
                        (tag.getContentType() != NaturalKey.ContentType.SESSION && tag.getContentType() != NaturalKey.ContentType.USER)) {
                    continue;
                }

                // Start offset of the text this tag appends, used to color the session divider.
                final int clipStart = spannableStringBuilder.length();

                switch (tag.getContentType()) {

                    case SESSION:
                        final String tagSessionDivider = " — " + context.getString(R.string.SESSION_TAG_EXTENSION) + " ";
                        spannableStringBuilder.append(tagSessionDivider);
                        // Only the divider gets the separator color. For example, with content of
                        // length 10 and a divider of length 12, the span covers 10 to 22 and the
                        // session title is appended after it.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtil.adjustAlpha(separatorColor, separatorAlpha)), clipStart, (clipStart + tagSessionDivider.length()), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                        final GuideEvent session = GuideUtil.getSession(context, tag.getObjectId());
                        // Falls back to the tag's backup title when the session is not found or
                        // has no name; the click span still receives the session even if it is
                        // null.
                        final String sessionTitle = session != null && !TextUtils.isEmpty(session.getName()) ? session.getName() : tag.getBackupTitle();
                        ClickableSpanUtil.appendClickableSpan(
                                spannableStringBuilder,
                                sessionTitle,
                                ClickableSpanUtil.getClickableSpanSession(context, session, linkColor, linkAlpha));
                        break;

                    case USER:

                        AttendeeCache attendeeCache = null;
                        User user = null;
                        String userName;

                        // The attendee cache is opened only when a guide with a product identifier
                        // is loaded, and it is closed right after the single lookup. Otherwise
                        // user stays null and the backup title is used.
                        if (GlobalsUtil.GUIDE != null && !TextUtils.isEmpty(GlobalsUtil.GUIDE.getProductIdentifier())) {
                            attendeeCache = new AttendeeCache(context, GlobalsUtil.GUIDE.getProductIdentifier());

                            if (attendeeCache != null) {
                                // The tag's object id is converted to an int for the cache lookup.
                                user = attendeeCache.getAttendee(Long.valueOf(tag.getObjectId()).intValue());
                            }

                            attendeeCache.close();
                        }

                        // If we find a cached object for the user then use that one
                        userName = user != null && !TextUtils.isEmpty(user.getName(context)) ? user.getName(context) : tag.getBackupTitle();

                        // Replace each occurrence of the tag representation in the content with the user's name
                        Matcher matcher = FeedUtil.getTagMatcher(spannableStringBuilder);
                        // Only matches equal to this tag's representation are replaced. After each
                        // replacement the matcher is rebuilt over the changed text, so scanning
                        // starts again from the beginning.
                        while (matcher.find()) {
                            if (!TextUtils.isEmpty(matcher.group()) && matcher.group().equals(tag.getTagRepresentation())) {

                                // Create temp spannablestringbuilder, replace text and then re-apply the user span
                                SpannableStringBuilder tempBuilder = new SpannableStringBuilder();
                                ClickableSpanUtil.appendClickableSpan(
                                        tempBuilder,
                                        userName,
                                        ClickableSpanUtil.getClickableSpanUser(context, user, linkColor, linkAlpha));
                                // matcher.start() still refers to the old match, which is also
                                // where the inserted name begins, so the user span is set again
                                // over the name at that offset.
                                spannableStringBuilder.replace(matcher.start(), matcher.end(), tempBuilder);
                                ClickableSpanUtil.setClickableSpan(matcher.start(),
                                        spannableStringBuilder,
                                        userName,
                                        ClickableSpanUtil.getClickableSpanUser(context, user, linkColor, linkAlpha));
                                matcher = FeedUtil.getTagMatcher(spannableStringBuilder);
                            }
                        }

                        break;
                }

                // Every processed tag, session or user, adds one space, so the text ends with a
                // space whenever at least one tag was handled.
                spannableStringBuilder.append(" ");
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Set the photo's bitmap and url (if available) and set photo upload progress
     *
     * @param viewHolder      view holder of the card
     * @param context         context used to load the photo
     * @param post            post holding the photo
     * @param progressBar     upload progress indicator
     * @param photoImageView  view showing the photo
     * @param photoContainer  container of the photo
     */
    public static void setFeedCardPostPhotoAndUploadStatus(final RecyclerView.ViewHolder viewHolder, Context context, final Post post, ProgressBar progressBar, ImageView photoImageView, View photoContainer) {

        // The photo area has three states: a photo with a URL, a usable local bitmap without one,
        // or neither.
        final Photo photo = post.getPhoto();

        if (photo != null && photo.getUrl() != null) {

            int darkImageBackgroundColor = PhotoUtil.getDarkImageBackgroundColor(context);
            // The medium-size image URL is loaded over the dark background color from PhotoUtil.
            PhotoUtil.loadPhoto(
                    context,
                    photo.getImage().getMediumUrl(), darkImageBackgroundColor,
                    photoImageView);
            photoContainer.setVisibility(View.VISIBLE);
            photoImageView.setEnabled(true);
            // Tapping the photo tracks a photos-detail interaction and opens the gallery at this
            // photo and album for the current guide.
            photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(post.getCardType(),
                            AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_DETAIL,
                            photo.getId());
                    GalleryActivity.start(photo.getId(), photo.getAlbumId(),
                            (int) GlobalsUtil.GUIDE_ID, true, v.getContext());
                }
            });
            progressBar.setVisibility(View.GONE);
            photoImageView.setAlpha(1f);
            viewHolder.itemView.setAlpha(1f);

        } else if (post.getLocalBitmap() != null && !post.getLocalBitmap().isRecycled()) {

            // Without a URL but with a local bitmap that is not recycled, a centered loading icon
            // and the progress bar are shown, and taps on the image are disabled.
            photoImageView.setImageDrawable(DrawableUtil.createVectorDrawable(context, R.drawable.ic_loading_image, R.color.app_bgd_icon_secondary));
            photoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            photoImageView.setOnClickListener(null);
            photoImageView.setClickable(false);
            // Enabled state and full alpha are restored first because an earlier binding may have
            // dimmed this reused view; the check below may dim it again.
            photoImageView.setEnabled(true);
            photoImageView.setAlpha(1f);
            viewHolder.itemView.setAlpha(1f);

            if (post.getLocalAlbumId() != -1) {
                // The same album-id and progress-set test as the footer's isPhotoUploading. When
                // it holds, the image is disabled and both the image and the whole card drop to
                // 0.4 alpha.
                if (!PhotoUtil.isIdInPhotoPostUploadProgressSet(post.getId())) {
                    photoImageView.setEnabled(false);
                    photoImageView.setAlpha(0.4f);
                    viewHolder.itemView.setAlpha(0.4f);
                }
            }

        } else {

          // With neither a photo nor a usable bitmap, the photo area and progress bar are hidden,
          // and the album-id test below only disables the image view.
          photoContainer.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);

          if (post.getLocalAlbumId() != -1) {
              if (!PhotoUtil.isIdInPhotoPostUploadProgressSet(post.getId())) {
                  photoImageView.setEnabled(false);
              }
          }

          // Card alpha is reset to full here even when the image view is disabled.
          viewHolder.itemView.setAlpha(1f);

        }
    }
}
