/*
 * A map view over GuideRegion values that draws the selected pin with a fixed drawable and treats
 * regions as the same when they are the same object or have equal non-null ids.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sydato.android.R;
import com.sydato.android.guide.GuideRegion;

public class IndoorMapView extends MapView<GuideRegion> {

    private static final ValueComparator<GuideRegion> COMPARATOR = new ValueComparator<GuideRegion>() {

        @Override
        public boolean areSame(GuideRegion first, GuideRegion second) {
            // Two nulls match, and a null never matches a non-null. Distinct objects where either
            // id is null never match, even if all other fields agree.
            if (first == null) {
                return second == null;
            }

            if (first == second) {
                return true;
            }

            if (second != null && first.getId() != null && second.getId() != null) {
                return first.getId().equals(second.getId());
            }

            return false;
        }
    };

    public IndoorMapView(Context context) {
        super(context);
        setComparator(COMPARATOR);
    }

    @Override
    protected Drawable getSelectedPinDrawable() {
        return getResources().getDrawable(R.drawable.pin);
    }
}
