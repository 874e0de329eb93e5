/*
 * Wraps an inflated row view that shows the current RegionSelection. setSelection stores the
 * selection and its link count, then refresh picks the title, the subtitle and whether the row is
 * clickable with its arrow indicator. showNoSelection instead shows a plural count of clickable
 * regions, so setRegionCount must be called before it for that count to be right. Taps on the
 * container reach the Listener only while both a listener and a selection are set.
 */
package com.sydato.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.util.Util;

public class SelectionView {
    public interface Listener {
        void onClick(RegionSelection selection);
    }
    private final View container;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView indicator;
    private int linkCount = 0;
    private int regionCount = 0;
    private RegionSelection selection;
    private Listener listener;
    /**
     * Wired to the container once in the constructor; a row with no links is made non-clickable
     * through setClickable(false).
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasListener() && selection != null) {
                listener.onClick(selection);
            }
        }
    };

    public SelectionView(View container) {
        this.container = container;
        title = (TextView) container.findViewById(R.id.title);
        subtitle = (TextView) container.findViewById(R.id.subtitle);
        indicator = (ImageView) container.findViewById(R.id.table_row_arrow);
        container.setOnClickListener(clickListener);
    }

    public void setSelection(RegionSelection selection) {
        this.selection = selection;
        // selection must be non-null here, and its link count decides which of the three layouts
        // refresh uses.
        linkCount = selection.links.size();
        refresh();
    }

    public void showNoSelection() {
        container.setVisibility(View.VISIBLE);
        // Uses the value from the last setRegionCount call, or 0 if none was made.
        title.setText(container.getResources().getQuantityString(R.plurals.NUMBER_OF_CLICKABLE_REGIONS, regionCount, regionCount));
        subtitle.setText("");
        subtitle.setVisibility(View.GONE);
        setClickable(false);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void refresh() {
        // With no links only the location name shows and the row is not clickable. With several
        // links, e.g. 3, it shows "Name (3)" over up to five names joined by ", ". With one link
        // it shows that link's name over the location name.
        if (linkCount == 0) {
            setClickable(false);
            setText(selection.location.getName(), null);
        }
        else if (linkCount > 1) {
            setClickable(true);
            setText(selection.location.getName() + " (" + linkCount + ")", makeMultipleItemsSubtitle());
        }
        else {
            setClickable(true);
            setText(selection.getSingleName(), selection.location.getName());
        }
    }

    private void setClickable(boolean clickable) {
        container.setClickable(clickable);
        // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift between
        // states.
        indicator.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty value leaves the previous text in place, and the subtitle is only ever made
     * visible here, never hidden.
     */
    private void setText(String title, String subtitle) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(View.VISIBLE);
        }
    }

    private String makeMultipleItemsSubtitle() {
        return Util.joinCollection(", ", selection.getNames(5));
    }

    private boolean hasListener() {
        return listener != null;
    }
}
