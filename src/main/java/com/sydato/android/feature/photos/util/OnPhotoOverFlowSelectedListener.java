/*
 * Shows a popup menu of photo actions when a view is clicked or long-clicked, then runs the chosen
 * action through PhotoUtil or a Sharer. handleClick builds the option labels from the photo and
 * the current user and places a new ComponentPopupList at the stored offsets. It dispatches by
 * comparing the chosen label with the same string resources used to build the list.
 * GalleryShareable supplies the share title, message, link and analytics event for the photo,
 * reading the guide from GlobalsUtil.
 */
package com.sydato.android.feature.photos.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.component.ComponentPopupList;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class OnPhotoOverFlowSelectedListener implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "PostOverFlowSelectedListener";
    /**
     * Share link template, filled by getContent with the guide id, album id and photo id, in that
     * order.
     */
    private static final String SHARE_PHOTO = "http://share.example/guide/%d/album/%d/photo/%d/";

    private ObservableActivity mContext;
    private AlbumPhoto mPhoto;
    private int mOffsetX;
    private int mOffsetY;
    private Bitmap mBitmap;
    private boolean mAddPopupWidthToOffsetX;
    /**
     * Passed through to PhotoUtil.deletePhoto unchanged.
     */
    private boolean mIsUserinGallery;

    /**
     * The latest popup, kept so the item listener can dismiss it; each click replaces it with a
     * new one.
     */
    private ComponentPopupList mPopupList;

    public OnPhotoOverFlowSelectedListener(ObservableActivity context, AlbumPhoto photo, int offsetX, int offsetY, Bitmap bitmap, boolean addPopupWidthToOffsetX, boolean isUserinGallery) {
        mContext = context;
        mPhoto = photo;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mBitmap = bitmap;
        mAddPopupWidthToOffsetX = addPopupWidthToOffsetX;
        mIsUserinGallery = isUserinGallery;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }


    @Override
    public boolean onLongClick(View v) {
        handleClick(v);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    private void handleClick(View v) {
        List<String> options = new ArrayList<>();
        // The owner gets Delete and anyone else gets Report. With no photo, neither is offered,
        // nor Share, whose link names the photo; Download remains.
        if (null != mPhoto) {
            if (null != mPhoto.getAuthor() && AccountUtil.isCurrentUser(mPhoto.getAuthor().getId())) {
                options.add(mContext.getString(R.string.DELETE_PHOTO));
            } else {
                options.add(mContext.getString(R.string.REPORT_PHOTO));
            }
        }

        if (null != mPhoto) {
            options.add(mContext.getString(R.string.SHARE));
        }
        options.add(mContext.getString(R.string.DOWNLOAD_PHOTO));
        options.add(mContext.getString(R.string.CANCEL));

        mPopupList = new ComponentPopupList(mContext, v, options);

        // With the flag set, the popup's width is subtracted from the horizontal offset, so
        // offsetX 20 with a 200 px wide popup gives -180.
        int extraWidth = 0;
        if (mAddPopupWidthToOffsetX) {
            extraWidth = mPopupList.getWidth();
        }

        mPopupList.setHorizontalOffset(mOffsetX - extraWidth);
        mPopupList.setVerticalOffset(mOffsetY);

        mPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by their displayed text; Cancel matches no branch and only
                // dismisses the popup.
                if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof String) {
                    String selected = parent.getItemAtPosition(position).toString();
                    if (selected.equals(mContext.getString(R.string.REPORT_PHOTO))) {
                        PhotoUtil.reportPhoto(mContext, mPhoto);
                    } else if (selected.equals(mContext.getString(R.string.SHARE))) {
                        new Sharer(mContext).share(new GalleryShareable());
                    } else if (selected.equals(mContext.getString(R.string.DOWNLOAD_PHOTO))) {
                        PhotoUtil.downloadPhoto(mContext, mPhoto, mBitmap);
                    } else if (selected.equals(mContext.getString(R.string.DELETE_PHOTO))) {
                        PhotoUtil.deletePhoto(mContext, mPhoto, mIsUserinGallery);
                    }
                }

                // The popup is dismissed after every item, handled or not.
                if (mPopupList != null) {
                    mPopupList.dismiss();
                }
            }
        });

        mPopupList.show();
    }

    /**
     * Share content for mPhoto; it is created only from the Share option, which is offered only
     * when mPhoto is not null.
     */
    private class GalleryShareable implements Sharer.Shareable {

        @Override
        public String getShareMessage() {
            return mContext.getString(R.string.SHARE_PHOTO);
        }

        @Override
        public String getTitle() {
            // A null context gives an empty title, and a null guide fills the subject with an
            // empty name.
            return (mContext != null)  ? mContext.getString(R.string.SHARE_MESSAGE_PHOTO_EMAIL_SUBJECT,
                    (GlobalsUtil.GUIDE != null) ? GlobalsUtil.GUIDE.getName() : "") : "";
        }

        @Override
        public String getContent() {
            // Example: guide 3, album 10 and photo 42 fill the three placeholders with 3, 10 and
            // 42. The link is then passed to SHARE_MESSAGE_PHOTO as the second format argument,
            // after the guide name.
            String shareMessage = String.format(SHARE_PHOTO, GlobalsUtil.GUIDE_ID, mPhoto.getAlbumId(), mPhoto.getId());
            return mContext.getString(R.string.SHARE_MESSAGE_PHOTO,
                    (GlobalsUtil.GUIDE != null) ? GlobalsUtil.GUIDE.getName() : "", shareMessage);
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            // The analytics event identifies the guide and the shared photo.
            return new TrackerEventBuilder()
                    .setEvent("SocialShare")
                    .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                    .addProperty("content_type", "Photo")
                    .addProperty("content_id", mPhoto.getId())
                    .build();
        }
    }
}
