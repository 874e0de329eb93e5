/*
 * Header spinner in which each item wraps one GuideMap; the item shows the map's name and returns
 * the map through getMap. Two items are equal when they wrap equal maps or both wrap null, so an
 * item built separately for the same map counts as the same entry.
 */
package com.sydato.android.ui.view;

import android.support.v7.widget.AppCompatSpinner;

import com.sydato.android.guide.GuideMap;

public class MapSpinner extends HeaderSpinner<MapSpinner.MapSpinnerItem> {

    public MapSpinner(AppCompatSpinner spinnerView) {
        super(spinnerView);
    }

    public static class MapSpinnerItem implements HeaderSpinner.Item {

        private final GuideMap map;

        public GuideMap getMap() {
            return map;
        }

        @Override
        public String getName() {
            return map.getName();
        }

        public MapSpinnerItem(GuideMap map) {
            this.map = map;
        }

        @Override
        public boolean equals(Object o) {

            boolean result = false;

            // null is never equal to an item; any object that is not a MapSpinnerItem is also
            // unequal.
            if (o != null) {

                if (this == o) {
                    result = true;
                } else if (o instanceof MapSpinnerItem) {
                    MapSpinnerItem that = (MapSpinnerItem) o;

                    // An item that wraps a null map equals only another item whose map is null.
                    if (this.map == null) {
                        result = that.map == null;
                    } else {
                        result = this.map.equals(that.getMap());
                    }
                }
            }
            
            return result;
        }
    }

}
