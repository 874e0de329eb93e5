/*
 * Location row of a details screen. It shows the DetailsContext location text with a tinted
 * location icon and, when the context has pins, drops them through PinDropper on tap. All setup
 * happens once in onFinishInflate, so the view must be inflated with a DetailsContext already in
 * place.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.controller.PinDropper;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;

import java.util.List;

public class LocationView extends LinearLayout {
    private DetailsContext context;
    private TextView location;
    private List<Pin> pins;

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (! isInEditMode()) {
            this.context = (DetailsContext) context;
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row is hidden in the layout editor, where there is no context, and whenever the
        // location is null or empty.
        if (context==null || TextUtils.isEmpty(context.getLocation())) {
            setVisibility(View.GONE);
        }
        else {
            pins = context.getPins();
            // The row is enabled only when there is at least one pin; the same check below decides
            // whether the text is clickable.
            setEnabled(pins != null && !pins.isEmpty());

            location = (TextView) findViewById(R.id.eventDetailsLocation);
            location.setText(context.getLocation());

            int color = ContextCompat.getColor(getContext(), R.color.row_icon_secondary);
            // The icon takes the secondary row icon color at half its alpha.
            color = ColorUtil.adjustAlpha(color, 0.5f);
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_row_location);
            icon = DrawableUtil.tint(icon, color);

            location.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

            if (pins != null && !pins.isEmpty()) {
                location.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the pins read when inflation finished, together with the guide id
                        // from the context.
                        new PinDropper(context.guide.getId().longValue(), getContext()).dropPins(pins, getContext());
                    }
                });
            } else {
                location.setClickable(false);
            }
        }
    }
}
