/*
 * Links section of a details screen. When attached, it reads the links JSON string from its
 * DetailsContext, parses it into categories and hands them to LinksViewBase.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.guides.GuideSet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinksView extends LinksViewBase {
    private final DetailsContext context;

    public LinksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the view gets a plain Context, so no cast is made there.
        if (isInEditMode()) {
            this.context = null;
        } else {
            this.context = (DetailsContext) context;
        }
    }

    /**
     * In the editor both the super call and the link loading are skipped.
     */
    @Override
    protected void onAttachedToWindow() {
        if (! isInEditMode()) {
            super.onAttachedToWindow();
            setLinks(getCategories());
        }
    }

    private List<LinkCategory> getCategories() {
        List<LinkCategory> categories = null;

        String links = context.getLinks();
        // A null links string or a JSON error leaves categories null, and setLinks then hides the
        // whole view.
        if (links != null) {
            try {
                JSONArray linkArray = new JSONArray(links);
                categories = LinkCategory.parseList(linkArray,
                        GuideSet.get().getDownloadedWithId((int) context.guide.getId().longValue()).getBundle(),
                        context);
            } catch (JSONException e) {}
        }

        return categories;
    }
}
