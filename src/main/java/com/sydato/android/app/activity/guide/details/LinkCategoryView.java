/*
 * Holder for one category block. It shows the category title, hidden when empty, and fills its
 * container with one LinkView per link.
 */
package com.sydato.android.app.activity.guide.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

public class LinkCategoryView  {
    private final TextView titleView;
    private final ViewGroup linkContainer;
    private final LayoutInflater inflater;

    /**
     * Unlike a plain inflate, the new view is already added to parent when this returns.
     */
    public static LinkCategoryView inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_details_linkcategory, parent, false);
        parent.addView(view);

        return new LinkCategoryView(view);
    }

    public void setCategory(LinkCategory category) {
        titleView.setVisibility(category.hasTitle() ? View.VISIBLE : View.GONE);
        titleView.setText(category.getTitle());

        // Clearing first lets setCategory be called again without duplicating rows. Each
        // LinkView.inflate call adds its own row to linkContainer.
        linkContainer.removeAllViews();
        for (Link link : category.getLinks()) {
            LinkView.inflate(inflater, linkContainer)
                    .setLink(link);
        }
    }

    public LinkCategoryView(View itemView) {

        titleView = (TextView) itemView.findViewById(R.id.linkedViewTitle);
        linkContainer = (ViewGroup) itemView.findViewById(R.id.linkContainer);
        inflater = LayoutInflater.from(itemView.getContext());
    }
}
