/*
 * An ImageView that PhotoViewAttacher makes zoomable and that hosts a list of overlays, which are
 * drawn over the image and receive taps. Overlays can be attached only once the image has a
 * drawable. Each draw pass hands them the current image matrix so they can place content in
 * drawable coordinates, and size changes are forwarded to them. Taps go to overlays from the last
 * attached to the first until one reports it handled the tap. The attacher is released when the
 * view leaves a window and rebuilt when it returns.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class OverlayView extends ImageView {

    private final PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // Walks backward so the most recently attached overlay gets the tap first, and a true
            // result stops the walk.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onPhotoTap(x, y)) break;
            }
        }
    };

    private final PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onViewTap(view, x, y)) break;
            }
        }
    };

    private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
    /**
     * Field initializers run in textual order, so both tap listeners and the overlay list already
     * exist when this builds the attacher during construction.
     */
    private PhotoViewAttacher attacher = initAttacher();
    private boolean attacherCleanedUp;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attach(Overlay overlay) {
        if (getDrawable() == null) {
            throw new RuntimeException("View must have drawable before attaching overlays.");
        }

        // Attaching an overlay that is already on this view does nothing. An overlay on another
        // view is first removed from that view's list, so an overlay belongs to at most one view.
        if (overlay.view != this) {
            if (overlay.view != null) {
                overlay.view.overlays.remove(overlay);
            }

            overlays.add(overlay);
            overlay.view = this;
            overlay.onAttached();
        }
    }

    protected void cleanup() {
        attacher.cleanup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Overlay overlay : overlays) {
            overlay.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.onDraw(getImageMatrix(), canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cleanup();
        attacherCleanedUp = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attacher built at construction serves the first attach, so a new one is built only
        // after a detach has cleaned up the old one.
        if (attacherCleanedUp) {
            attacher = initAttacher();
            attacherCleanedUp = false;
        }
    }

    private PhotoViewAttacher initAttacher() {
        PhotoViewAttacher attacher = new PhotoViewAttacher(this);
        attacher.setOnPhotoTapListener(photoTapListener);
        attacher.setOnViewTapListener(viewTapListener);
        attacher.setMaxScale(10F);
        return attacher;
    }

    public static abstract class Overlay implements Serializable {

        /**
         * Transient, so a deserialized overlay is unattached until it is passed to attach again.
         */
        private transient OverlayView view;

        protected boolean onPhotoTap(float x, float y) {
            return false;
        }

        protected boolean onViewTap(View view, float x, float y) {
            return false;
        }

        protected void onDraw(Matrix matrix, Canvas canvas) {

        }

        protected void onSizeChanged(int w, int h) {

        }

        protected void onAttached() {

        }

        /**
         * Requires the overlay to be attached. Sizes are the drawable's intrinsic pixels, not the
         * view's.
         */
        protected int getWidth() {
            return view.getDrawable().getIntrinsicWidth();
        }

        protected int getHeight() {
            return view.getDrawable().getIntrinsicHeight();
        }

        protected void invalidate() {
            if (view != null) view.invalidate();
        }

        protected boolean isAttached() {
            return view != null;
        }

    }

}
