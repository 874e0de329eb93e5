/*
 * Shows a tour's description HTML in a web view, wrapping it in a transparent-bodied page so the
 * app background color behind the view shows through.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.GBWebView;
import com.sydato.android.util.AppThemeUtil;

public class TourDescriptionView extends GBWebView {

    public TourDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        // Null or empty input returns without loading, so any previously loaded description stays
        // visible.
        if (TextUtils.isEmpty(description)) {
            return;
        }

        description = description.trim();
        // Text that is only whitespace is replaced by a dimmed placeholder paragraph taken from
        // string resources.
        if (TextUtils.isEmpty(description)) {
            description = "<p style='opacity:.4'>" + context.getString(R.string.NO_DESC_PROVIDED) + "</p>";
        }

        final String html = wrap(description);
        loadData(html, "text/html", "UTF-8", EVENTDETAIL);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding, int context) {
        super.loadData(data, mimeType, encoding, context);
        // Reapplies the app background color after every load, including loads that do not come
        // through setDescription.
        setBackgroundColor(AppThemeUtil.getColor(getContext(), R.color.app_bgd));
    }

    private String wrap(String html) {
        return "<html><head></head>" +
                "<body style=\"background-color:transparent\" bgcolor=\"transparent\">" +
                html +
                "</body></html>";
    }

}
