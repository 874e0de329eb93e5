/*
 * Abstract popup shown as a drop-down over an anchor view, with the window behind it dimmed. The
 * constructor measures the anchor's natural height and installs touch handling that dismisses the
 * popup when a touch on the content root falls outside the content region. show() uses that height
 * to shift the popup up over the anchor, then dims the window hosting the popup. It relies on the
 * popup, anchor and layout ids supplied by PopupView and the popup's content layout.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.sydato.android.R;
import com.sydato.android.ui.view.PopupView;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.AppThemeUtil;

public abstract class TourPopupView extends PopupView {

    /**
     * Measured natural height of the anchor, set once in the constructor; it is 0 until
     * measureAnchorView runs.
     */
    private int anchorHeight = 0;

    public TourPopupView(View anchor) {
        super(anchor);
        // Measuring before the popup is shown means anchorHeight is ready for show(), even if the
        // anchor has not been laid out yet.
        measureAnchorView();
        handleTouchingMarginRegions(popup.getContentView());
    }

    public void show() {
        popup.setAnimationStyle(R.style.Animations_DropDownDown);
        int yPos = anchorHeight > 0 ? anchorHeight : 0;
        // The x offset of 20 pixels moves the popup right. The y offset of minus the anchor height
        // moves it up by that height, so a 48 px anchor lifts the popup 48 px and its top lines up
        // with the anchor's top rather than its bottom.
        popup.showAsDropDown(anchor, 20, -anchorHeight);
        // Dimming runs after showAsDropDown because the popup's window views only exist once it is
        // showing.
        dimBackground();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /**
     * Dim the background behind the popup
     */
    private void dimBackground() {
        // Find the view whose layout params describe the popup window. Without a background, the
        // anchor and its params are used as a fallback.
        View container = anchor;
        ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
        if (popup.getBackground() != null) {
            // With a background, the content is wrapped in a decor view. From Marshmallow on there
            // is one more wrapper level, so the window root is the grandparent of the content view
            // instead of its parent.
            if (ApiLevel.aboveEq(ApiLevel.MARSHMALLOW)) {
                container = (View) popup.getContentView().getParent().getParent();
            } else {
                container = (View) popup.getContentView().getParent();
            }
            layoutParams = container.getLayoutParams();
        }

        WindowManager wm = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = null;
        // If the chosen params are not window params, the cast fails, p stays null and no dimming
        // is applied.
        try {
            p = (WindowManager.LayoutParams) layoutParams;
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }

        if (p != null) {
            // This assignment replaces the window's flag set with FLAG_DIM_BEHIND alone. A dim
            // amount of 0.6 darkens whatever lies behind the popup window.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            container.setBackgroundColor(AppThemeUtil.getColor(container.getContext(),R.color.app_bgd));
            // updateViewLayout makes the changed flags and dim amount take effect on the window
            // that is already showing.
            wm.updateViewLayout(container, p);
        }
    }

    /**
     * Both region views are optional: without contentRegion the rect stays empty, and without
     * contentRootView no touch handling is installed.
     */
    private void handleTouchingMarginRegions(View contentView) {
        final View contentRegion = contentView.findViewById(R.id.contentRegion);
        final Rect contentRect = new Rect();
        if (contentRegion != null) {
            // The hit rect is read in a one-time pre-draw listener because the view has no
            // laid-out bounds before its first draw. The listener removes itself first so it runs
            // only once.
            contentRegion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentRegion.getViewTreeObserver().removeOnPreDrawListener(this);
                    contentRegion.getHitRect(contentRect);
                    return true;
                }
            });
        }

        View contentRootView = contentView.findViewById(R.id.contentRootView);
        if (contentRootView != null) {
            contentRootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touch coordinates are local to contentRootView. Any touch outside the
                    // recorded rect dismisses the popup, including every touch made before the
                    // rect is filled in, since an empty rect contains no point.
                    if (!contentRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        dismiss();
                    }
                    // Returning false leaves the event unconsumed, so views under the touch still
                    // receive it.
                    return false;
                }
            });
        }
    }

    private void measureAnchorView() {
        // UNSPECIFIED in both directions lets the anchor report its full desired size with no
        // parent constraint.
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        anchorHeight = anchor.getMeasuredHeight();
    }

}
