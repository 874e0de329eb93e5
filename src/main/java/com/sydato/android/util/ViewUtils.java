/*
 * Converts lengths between dp and px and fills views: fading them in, setting text with a hint or
 * hiding it, and loading images with Picasso. Empty text or url is handled explicitly so a reused
 * view never keeps old content.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ViewUtils {

    private static final int FADE_IN_MILLIS = 300;

    /** px to dp. */
    public static float dp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** dp to px. */
    public static int px(int dp, Context context) {
        return DimensionUtil.dpToPx(context, dp);
    }

    public static void fadeViewIn(View view) {
        // Alpha goes to 0 before the view turns visible, so it never shows at full opacity before
        // the fade starts.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_IN_MILLIS);
    }

    /** Shows the text, or the hint in the placeholder colour when the text is empty. */
    public static void setViewText(TextView view, String text, String hint, int textColor, int placeholderColor) {
        boolean empty = TextUtils.isEmpty(text);
        view.setText(text);
        view.setHint(hint);
        view.setHintTextColor(placeholderColor);
        // Text colour is set on every call, so a view reused after empty text switches back to
        // textColor.
        view.setTextColor(empty ? placeholderColor : textColor);
    }

    /** Sets the text of the child textViewId; with hideIfEmpty an empty text hides it. */
    public static void setText(View parent, String text, int textViewId, boolean hideIfEmpty) {
        TextView view = (TextView) parent.findViewById(textViewId);
        view.setText(text);
        // Without hideIfEmpty the view is made visible even if an earlier call hid it.
        view.setVisibility(hideIfEmpty && TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setImage(Object tag, View parent, String url, int imageViewId, boolean hideIfEmpty, Transformation transformation) {
        setImage(tag, (ImageView) parent.findViewById(imageViewId), url, false, hideIfEmpty, transformation);
    }

    /**
     * Loads the url into the view through Picasso, tagged with tag (when not null) so a list can
     * pause its requests. fit scales the image to the view's size; with hideIfEmpty a missing url
     * hides the view.
     */
    public static void setImage(Object tag, ImageView view, String url, boolean fit, boolean hideIfEmpty, Transformation transformation) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops a load started earlier for this view from landing after it
            // was cleared, as happens with recycled list rows.
            Picasso.with(view.getContext()).cancelRequest(view);
            view.setImageDrawable(null);
            view.setVisibility(hideIfEmpty ? View.GONE : View.VISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.with(view.getContext()).load(url);
        if (tag != null) request.tag(tag);
        // Picasso needs fit or resize before centerCrop, so both are set together; fit waits until
        // the view has been measured.
        if (fit) request.fit().centerCrop();
        if (transformation != null) request.transform(transformation);
        request.into(view);
    }
}
