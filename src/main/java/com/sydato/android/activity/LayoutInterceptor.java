/*
 * Inflater factory that can blank out or redirect views during inflation. apply installs it on an
 * inflater through LayoutInflaterCompat.setFactory. For each element, onCreateView asks the filter
 * and substitutes a zero-size EmptyViewGroup for rejected elements; otherwise it builds the class
 * named by the element's class attribute. A null return leaves creation to the inflater's normal
 * path.
 */
package com.sydato.android.activity;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInterceptor implements LayoutInflaterFactory {

    /**
     * Default used when no filter is given, so every element passes.
     */
    private static final Filter ALLOW_ALL = new Filter() {

        @Override
        public boolean allow(String name, Context context, AttributeSet attrs) {
            return true;
        }
    };

    private final Filter filter;
    private final LayoutInflater inflater;

    public static void apply (LayoutInflater inflater) { apply(inflater, null); }

    public static void apply (LayoutInflater inflater, Filter filter)
    {
        final LayoutInterceptor interceptor = new LayoutInterceptor(inflater, filter);
        // The inflater is a fresh clone (see CustomContext.wrap), so the interceptor can be set
        // on it; a factory the clone carried over is kept behind the interceptor.
        LayoutInflaterCompat.setFactory(inflater, interceptor);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        View result = null;

        if (!filter.allow(name, context, attrs)) {
            result = new EmptyViewGroup(context);
        } else {
            // Reads the XML class attribute, as on a view element; if it is missing or the class
            // cannot be loaded, result stays null and the inflater creates the view itself.
            final String viewClassName = attrs.getAttributeValue(null, "class");
            if (viewClassName != null) { // this will be null if custom view is inflated directly
                try {
                    result = inflater.createView(viewClassName, null, attrs);
                } catch (ClassNotFoundException e) { /* eat it */ }
            }
        }

        return result;
    }

    private LayoutInterceptor(LayoutInflater inflater, Filter filter)
    {
        this.inflater = inflater;
        this.filter = filter == null ? ALLOW_ALL : filter;
    }

    private static class EmptyViewGroup extends ViewGroup
    {

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            /* no child views to layout */
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both specs become EXACTLY 0, so super.onMeasure records a 0 by 0 size whatever the
            // parent offers.
            heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public LayoutParams getLayoutParams() {
            // Margins are zeroed on every read, so a rejected element takes no room in a
            // margin-aware parent.
            final LayoutParams params = super.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) params;
                margins.bottomMargin = margins.topMargin = margins.leftMargin = margins.rightMargin = 0;
            }
            return params;
        }

        public EmptyViewGroup(Context context) {
            super(context);
        }
    }
}
