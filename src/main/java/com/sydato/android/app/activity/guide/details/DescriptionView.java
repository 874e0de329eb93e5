/*
 * Renders a detail item's description as HTML when the view attaches. The body is transparent and
 * carries a CSS class taken from the view's styled attribute.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.GBWebView;

public class DescriptionView extends GBWebView {

    /**
     * Null in the layout editor, where onAttachedToWindow skips loading.
     */
    private final DetailsContext context;
    private String parentClass;

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.context = null;
        }
        else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DescriptionView);
            // Reads index 0 of the DescriptionView styleable. A missing value becomes an empty
            // string, so the body gets class='' rather than class='null'.
            parentClass = a.getString(0);
            if (parentClass == null) {
                parentClass = "";
            }
            this.context = (DetailsContext) context;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            String description = context.getDescription();
            // A null or empty description shows a translucent localized placeholder. Otherwise the
            // description is trimmed and used as-is.
            String html = TextUtils.isEmpty(description)
                    ? "<p style='opacity:.4'>" + context.getString(R.string.NO_DESC_PROVIDED) + "</p>"
                    : description.trim();
            loadData(wrap(html), "text/html", "UTF-8", EVENTDETAIL);
        }
    }

    /**
     * The fragment is placed inside a full html document whose body background is transparent.
     */
    private String wrap(String html) {
        return "<html><head></head><body style=\"background-color:transparent\" bgcolor=\"transparent\" class='" + parentClass + "'>" + html + "</body></html>";
    }
}
