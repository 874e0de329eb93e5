/*
 * Renders one location row in a picker list and reports taps through the default EventBus rather
 * than acting on them itself. An adapter binds each Location through bindObject and may flag the
 * row as the current selection. Both setters redraw through update, which also decides whether the
 * address line and the clear button show.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationSelectedEvent;
import com.sydato.android.admin.sessions.util.SelectedLocationClearedEvent;
import com.sydato.bindableadapter.ItemBinder;

import de.greenrobot.event.EventBus;

public class LocationListItemView extends SessionLocationView implements ItemBinder<Location> {

    private boolean isSelectedItem = false;

    public LocationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tapping a row selects it directly, so the inherited chevron is hidden.
        chevron.setVisibility(GONE);
    }

    @Override
    public void bindObject(Location location) {
        this.selectedLocation = location;

        update();
    }

    public void setIsSelectedItem(boolean selected) {
        isSelectedItem = selected;

        update();
    }

    @Override
    protected void locationClick() {
        EventBus.getDefault().post(new LocationSelectedEvent(selectedLocation));
    }

    @Override
    protected void clear() {
        EventBus.getDefault().post(new SelectedLocationClearedEvent());
    }

    @Override
    protected void update() {
        // With no bound location nothing is redrawn, so the views keep their previous text.
        if (selectedLocation != null) {
            name.setText(selectedLocation.getName().getWithDefaultLocale());
            
            // A null address object and an empty address string both count as no address.
            boolean hasAddress = selectedLocation.getAddress() != null && !TextUtils.isEmpty(selectedLocation.getAddress().getAddress());

            description.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
            description.setText(hasAddress ? selectedLocation.getAddress().getAddress() : "");

            clear.setVisibility(isSelectedItem ? View.VISIBLE : View.GONE);
        }
    }
}
