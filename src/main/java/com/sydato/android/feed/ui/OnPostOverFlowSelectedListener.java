/*
 * Opens an overflow popup for a feed posting on click or long click and runs the chosen action.
 * The menu always starts with Copy and ends with Cancel; between them, a Post adds Delete when the
 * current user is its author and Report otherwise, and a Sponsor adds Share. A tapped entry is
 * matched back to its action by comparing its text with the same string resources, and the popup
 * is dismissed after any selection. Constructor offsets shift the popup away from its anchor view.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentPopupList;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ImageUtil;
import com.sydato.android.util.PhotoUtil;
import com.sydato.android.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class OnPostOverFlowSelectedListener implements View.OnClickListener, View.OnLongClickListener {
    private static String TAG = "OnPostOverFlowSelectedListener";
    private Posting posting;

    private Context context;
    /**
     * Replaced by a new popup on each click; the item listener dismisses the one it belongs to.
     */
    private ComponentPopupList popupList;
    private int offsetX;
    private int offsetY;
    // Since we only calculate popup width when showing the popup, there isn't a neat way to do width-conditional offsets.
    private boolean addPopupWidthToOffsetX;

    /**
     * Offsets the popup by provided x/y values, useful in cases where the trigger is different from the trigger w/in the context of an adapter
     * (e.g. comments are clickable but the flagged post is what actually launches the popup)
     * @param context
     * @param posting
     * @param offsetX
     * @param offsetY
     */
    public OnPostOverFlowSelectedListener(final Context context, final Posting posting, final int offsetX, final int offsetY,
                                          final boolean addPopupWidthToOffsetX) {
        this.context = context;
        this.posting = posting;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.addPopupWidthToOffsetX = addPopupWidthToOffsetX;
    }

    /**
     * Uses zero offsets, and the width flag keeps its default of false.
     */
    public OnPostOverFlowSelectedListener(Context context, Posting post) {
        this.context = context;
        this.posting = post;
        this.offsetY = 0;
        this.offsetX = 0;
    }

    @Override
    public void onClick(final View view) {
        handleClick(view);
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returning true consumes the long click, so it does not also count as a plain click.
        handleClick(view);
        return true;
    }

    private void handleClick(final View anchorView) {
        // Without a context, anchor or posting, nothing is shown.
        if (context != null && anchorView != null && posting != null && posting instanceof Posting) {
            //define the menu list
            List<String> items = new ArrayList<>();
            items.add(context.getString(R.string.COPY));

            if (posting instanceof Post) {
                Post post = (Post) posting;
                //add delete/report post
                if (GlobalsUtil.CURRENT_USER != null && post.getAuthor() != null && GlobalsUtil.CURRENT_USER.equals(post.getAuthor())) {
                    items.add(context.getString(R.string.DELETE_POST));
                } else {
                    items.add(context.getString(R.string.REPORT_POST));
                }
            } else if (posting instanceof Sponsor) {
                items.add(context.getString(R.string.SHARE));
            }

            // add cancel last
            items.add(context.getString(R.string.CANCEL));

            //create the popup list
            popupList = new ComponentPopupList(context, anchorView, items);

            // Popup list movement
            final int addend = addPopupWidthToOffsetX ? popupList.getWidth() : 0;
            // With the flag set, the popup's width is subtracted from offsetX; for example, an
            // offset of 20 with a width of 200 gives -180, pulling the popup left by its own
            // width.
            popupList.setHorizontalOffset(offsetX - addend);
            popupList.setVerticalOffset(offsetY);

            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {
                    // Labels are compared as text, so each branch below must use the same resource
                    // that built the menu.
                    if (adapterView.getItemAtPosition(index) != null && adapterView.getItemAtPosition(index) instanceof String) {

                        final String itemString = adapterView.getItemAtPosition(index).toString();
                        if (itemString.equals(context.getString(R.string.COPY))) {
                            FeedUtil.copy(context, posting);
                        } else if (itemString.equals(context.getString(R.string.REPORT_POST))) {
                            // Report applies only to a Post; photo posts go to PhotoUtil and all
                            // others to FeedUtil.
                            if (posting instanceof Post) {
                                if (FeedUtil.isPhotoPost(posting)) {
                                    // Handle photo post
                                    PhotoUtil.reportPhoto(context, posting);
                                } else {
                                    FeedUtil.reportPost(context, (Post) posting);
                                }
                            }
                        } else if (itemString.equals(context.getString(R.string.DELETE_POST))) {
                            if (posting instanceof Post) {
                                // Delete follows the same split between photo posts and other
                                // posts as Report.
                                if (FeedUtil.isPhotoPost(posting)) {
                                    PhotoUtil.deletePhoto(context, posting, false);
                                } else {
                                    FeedUtil.deletePost(context, (Post) posting);
                                }
                            }
                        } else if (itemString.equals(context.getString(R.string.SHARE)) && posting instanceof Sponsor) {
                            final Sponsor sponsor = (Sponsor) posting;
                            // The sponsor image is first turned into a Uri asynchronously; the
                            // share starts only in the callback, with the sponsor text and URL on
                            // separate lines.
                            ImageUtil.loadUriFromImageUrl(context, sponsor.getImageUrl(), new ImageUtil.ImageUriListener() {
                                @Override
                                public void onFinished(Uri uri) {
                                    ShareUtil.share(context, R.string.SHARE_ON, sponsor.getName(),
                                            String.format("%s\n%s", sponsor.getText(), sponsor.getUrl()), uri);
                                }
                            });
                        }
                    }

                    // Dismiss list
                    if (popupList != null) {
                        // Runs for every selection, including Cancel, which has no branch of its
                        // own.
                        popupList.dismiss();
                    }
                }
            });
            popupList.show();
        }
    }
}
