/*
 * Scanner view that uses CustomViewFinderView as its viewfinder and converts that viewfinder's
 * framing rectangle from view pixels into camera preview pixels. createViewFinderView stores the
 * viewfinder it creates. getFramingRectInPreview reads it, scales the rectangle once and caches
 * the result for later calls.
 */
package com.sydato.android.controller.embedded.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AppZXingScannerView extends ZXingScannerView {
    private ViewFinderView viewFinderView;
    /**
     * Set only after a successful scaling and never cleared, so later calls return it even if the
     * preview size changes.
     */
    private Rect mFramingRectInPreview;

    public AppZXingScannerView(Context context) {
        super(context);
    }

    public AppZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scanner view asks for its viewfinder while it is being constructed (barcodescanner
     * 1.9), so the field is set here, not in the constructors.
     */
    @Override
    protected IViewFinder createViewFinderView(Context context) {
        viewFinderView = new CustomViewFinderView(context);
        return viewFinderView;
    }

    @Override
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        if (mFramingRectInPreview == null) {
            // using CustomViewFinderView instead of BarcodeScannerView
            Rect framingRect = viewFinderView.getFramingRect();
            int viewFinderViewWidth = viewFinderView.getWidth();
            int viewFinderViewHeight = viewFinderView.getHeight();
            // Before layout the view's width or height is 0. Returning null without caching lets a
            // later call try again.
            if (framingRect == null || viewFinderViewWidth == 0 || viewFinderViewHeight == 0) {
                return null;
            }

            // The copy keeps the scaling from altering the viewfinder's own rectangle.
            Rect rect = new Rect(framingRect);
            // Each edge is multiplied by preview size over view size, using integer division. For
            // example, left 100 in a 1000-wide view with a 1920-wide preview gives 192.
            rect.left = rect.left * previewWidth / viewFinderViewWidth;
            rect.right = rect.right * previewWidth / viewFinderViewWidth;
            rect.top = rect.top * previewHeight / viewFinderViewHeight;
            rect.bottom = rect.bottom * previewHeight / viewFinderViewHeight;
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }
}
