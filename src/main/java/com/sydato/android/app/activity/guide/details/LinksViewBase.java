/*
 * Linear layout that renders a list of LinkCategory objects as stacked category views and hides
 * itself when there is nothing to show.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.themeable.ChameleonGBLinearLayout;

import java.util.List;

public class LinksViewBase extends ChameleonGBLinearLayout {
    private final LayoutInflater inflater;

    public LinksViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
    }

    public void setLinks(List<LinkCategory> categories) {
        // Clearing first lets setLinks be called repeatedly. A null or empty list leaves the view
        // gone with no children.
        removeAllViews();

        if (categories == null || categories.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            for (LinkCategory category : categories) {
                LinkCategoryView.inflate(inflater, this).setCategory(category);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
