/*
 * WebView that shows a guide's HTML description, or a faded placeholder when there is none, and
 * reloads both on attach and on every bind.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.ui.view.GBWebView;
import com.sydato.bindableadapter.ItemBinder;

public class DownloadDescriptionView extends GBWebView implements ItemBinder<GuideDownloadData> {

    private String description;

    public DownloadDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    private void refresh()
    {
        // An empty or null description gets the placeholder paragraph at 40% opacity; real text is
        // trimmed.
        final String desc =
            TextUtils.isEmpty(description)?
            "<p style='opacity:.4'>" + context.getString(R.string.NO_DESC_PROVIDED) + "</p>":
            description.trim();

        // Only a real description makes the view visible; the placeholder leaves visibility
        // unchanged.
        if (!TextUtils.isEmpty(description)) setVisibility(VISIBLE);
        loadData(wrap(desc), "text/html", "UTF-8", GBWebView.EVENTDETAIL);

        requestLayout();
    }

    private String wrap(final String description) {
        // Uses a transparent body so the surrounding card background shows behind the text.
        return "<html><head></head><body style=\"background-color:transparent\" bgcolor=\"transparent\" class='card'>"
                + description
                + "</body></html>";
    }

    @Override
    public void bindObject(GuideDownloadData object) {
        description = object.getGuide().getDescriptionHtml();
        refresh();
    }

}
