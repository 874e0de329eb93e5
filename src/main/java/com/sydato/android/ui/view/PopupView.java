/*
 * A base for anchored popups. The constructor inflates the subclass's layout and wraps it in a
 * wrap-content PopupWindow with a rounded background in a theme colour. When this object receives
 * a click, the popup opens below the anchor. Subclasses supply only the layout id. The instance
 * does nothing until it is set as some view's click listener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydato.android.R;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ShapeBuilder;

public abstract class PopupView implements View.OnClickListener {
    protected final View anchor;
    protected final PopupWindow popup;
    protected final View container;

    public PopupView(View anchor) {
        // getPopupResource runs inside this constructor, before the subclass constructor body, so
        // it cannot rely on fields that the subclass sets there.
        this.container =
            LayoutInflater.from(anchor.getContext()).inflate(getPopupResource(), null);

        this.popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setBackgroundDrawable(createShapeDrawable(anchor.getContext()));
        // Being outside-touchable and focusable lets a touch outside the window dismiss it, which
        // works together with the background drawable set above.
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);

        // Elevation is only available from API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.popup.setElevation(10);
        }

        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        popup.showAsDropDown(anchor);
    }

    private ShapeDrawable createShapeDrawable(Context context) {
        // The background is a rounded rectangle filled with the layer_bgd colour, with the
        // base_corner_radius dimension as its corner radius.
        final int normalColor = AppThemeUtil.getColor(context, R.color.layer_bgd);
        final Shape shape = ShapeBuilder.roundRect()
            .radius(context.getResources().getDimension(R.dimen.base_corner_radius))
            .build();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(normalColor);
        return drawable;
    }

    protected abstract int getPopupResource();
}
