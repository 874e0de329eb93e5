package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Provides overflow functionality for rigid layouts.
 *
 * Usage:
 * <ul>
 * <li>Add all of your views.
 * <li>Add a single "placeholder" view at the end of your OverflowLayout.
 * <li>Call doOverflow to trigger the overflow detection.
 * </ul>
 */
public class OverflowLayout extends LinearLayout {
    
    /**
     * Measures a child along the layout's orientation so the same overflow logic serves both
     * horizontal and vertical layouts.
     */
    private interface Delegate {
        /** Returns the boundary (rightmost for horizontal layout, bottom-most for vertical).
         */
        int getBoundary(View view);

        /**
         * Uses the measured size rather than the laid-out size, so it still works for the
         * placeholder, which may not have been laid out.
         */
        int getSize(View view);
    }
    
    private static final Delegate HORIZONTAL_DELEGATE = new Delegate() {
        @Override public int getBoundary(View view) { return view.getRight(); }

        @Override
        public int getSize(View view) {
            return view.getMeasuredWidth();
        }
    };
    
    private static final Delegate VERTICAL_DELEGATE = new Delegate() {
        @Override public int getBoundary(View view) { return view.getBottom(); }

        @Override
        public int getSize(View view) {
            return view.getMeasuredHeight();
        }
    };

    private Views views;
    
    public OverflowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Overflow detection reads child positions, so it must run after the superclass has laid
        // the children out.
        super.onLayout(changed, l, t, r, b);

        // Check if we have overflowed.
        if (views != null && !views.isOverflowed()) {
            // Runs once per doOverflow call; isOverflowed stays true afterwards, so later layout
            // passes leave the children alone.
            views.overflow();
        }
        
    }

    /** The child views of the overflow layout.
     *
     * This does NOT include the "placeholder" view at the end of the view list.
     */
    private List<View> getContentViews() {
        List<View> contentViews = new ArrayList<View>();
        // Stops one short of the last child because the last child is always treated as the
        // placeholder.
        for (int i = 0; i < getChildCount()-1; ++i) {
            View child = getChildAt(i);
            if (child != null) contentViews.add(child);
        }
        return contentViews;
    }

    private View getPlaceholderView() {
        // Returns the last child; with no children this asks for index -1, which doOverflow guards
        // against.
        return getChildAt(getChildCount() - 1);
    }

    private Delegate getDelegate() {
        return getOrientation() == HORIZONTAL ? HORIZONTAL_DELEGATE : VERTICAL_DELEGATE;
    }
    
    /** Signal that the view wants to check / handle overflow. */
    public void doOverflow() {
        // An empty layout has no placeholder, so the request is rejected before any snapshot is
        // taken.
        if (getChildCount() == 0) {
            throw new IllegalStateException("Cannot do overflow on empty layout");
        }
        // Takes a fresh snapshot of the children and orientation, so children added after this
        // call are not considered until doOverflow is called again.
        views = new Views();
        requestLayout();
    }

    /** Callback for when the layout overflows.
     *
     * @param placeHolderView the "placeholder" view.
     * @param inViews a list of views that are (hypothetically) visible.
     * @param overflowViews a list of views that are (hypothetically) hidden as a result of overflow.
     */
    protected void onOverflow(View placeHolderView, List<View> inViews, List<View> overflowViews) {}

    /**
     * Snapshot of the child views taken when overflow handling was requested.
     */
    private class Views {
        /**
         * Fields are read when the snapshot is built, so orientation and child list are fixed from
         * doOverflow onward.
         */
        private final Delegate delegate = getDelegate();
        private final List<View> contentViews = getContentViews();
        private final View placeholder = getPlaceholderView();
        private List<View> onScreen = null;
        private List<View> offScreen = null;

        public boolean isOverflowed() {
            return onScreen != null;
        }

        public void overflow() {
            int contentBoundary = getContentBoundary();
            int placeholderWidth = getPlaceholderSize();
            // A boundary of zero means either no content views or no layout yet; the children are
            // then left untouched and no further layout pass is scheduled.
            if (contentBoundary > 0) {
                int availableSpace = delegate.getSize(OverflowLayout.this);

                offScreen = new ArrayList<View>();
                // The last content view's boundary is used as the content extent; when it fits
                // within the layout, every content view stays and the placeholder is dropped.
                if (contentBoundary > availableSpace) {
                    onScreen = new ArrayList<View>();

                    // Views that end beyond the space left for the placeholder
                    // are marked as offscreen.
                    int visibleBoundary = availableSpace - placeholderWidth;
                    for (View v : contentViews) {
                        // Example: an available edge of 300 with a 40-wide placeholder makes the
                        // cutoff 260, so a view ending at 260 or more goes offscreen.
                        if (delegate.getBoundary(v) < visibleBoundary) {
                            onScreen.add(v);
                        } else {
                            offScreen.add(v);
                        }
                    }
                    onScreen.add(placeholder);
                } else {
                    // In this branch the placeholder is not in onScreen, so it is removed by the
                    // re-add below.
                    onScreen = contentViews;
                }

                // Children are removed and re-added in onScreen order; offscreen views and an
                // unused placeholder end up detached from the layout.
                removeAllViews();
                for (View v : onScreen) {
                    addView(v);
                }
                
                // The callback fires only when at least one view was pushed off.
                if (!offScreen.isEmpty()) {
                    onOverflow(placeholder, onScreen, offScreen);
                }
            }

            if (!isOverflowed()) {
                return;
            }

            // After the view has been added/removed,
            // we want to trigger another layout pass.
            // Here, we schedule layout for the next run.
            post(new Runnable() {
                @Override
                public void run() {
                    // The layout is requested from a posted runnable because requesting it during
                    // onLayout may not take effect.
                    requestLayout();
                }
            });
        }

        private int getPlaceholderSize() {
            int size = delegate.getSize(placeholder);
            // A size of zero is taken to mean not yet measured; measuring with spec 0
            // (UNSPECIFIED) yields the natural size.
            if (size == 0) {  // It's not measured yet.
                placeholder.measure(0, 0);
                size = delegate.getSize(placeholder);
            }
            return size;
        }

        private int getContentBoundary() {
            if (contentViews.isEmpty()) {
                return 0;
            } else {
                // Assumes the last content view ends furthest along the orientation, as it does in
                // a LinearLayout.
                View rightmost = contentViews.get(contentViews.size() - 1);
                return delegate.getBoundary(rightmost);
            }
        }
    }
}
