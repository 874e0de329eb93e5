/*
 * Text view that shows the name of a guide's venue and is hidden when there is no venue or no
 * name.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.ui.view.XTextView;
import com.sydato.bindableadapter.ItemBinder;

public class DownloadLocationView extends XTextView implements ItemBinder<GuideDownloadData> {

    private String location;

    public DownloadLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected String getMyText() {
        // An empty location maps to null text for XTextView.
        return TextUtils.isEmpty(location) ? null : location;
    }

    @Override public void bindObject(GuideDownloadData object) {
        HomeGuide guide = object.getGuide();

        // A missing venue becomes an empty string, which hides the view.
        location = guide.getVenue() != null ? guide.getVenue().getName() : "";

        setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
        setText(getMyText());
    }
}
