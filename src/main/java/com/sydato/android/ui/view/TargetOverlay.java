/*
 * Draws rectangular targets and the currently hit targets over a view, and reports taps that land
 * on targets. Targets go into a RectTree in fractional coordinates, and scale() multiplies them by
 * the overlay's width and height. Each target is painted once into a cached bitmap, with
 * targetIndex tracking how far painting has got. On every draw, that bitmap and the hit rectangles
 * are drawn through the supplied transform. A tap queries the tree, stores the hits, redraws and
 * notifies the listener through onHit, onMultiHit or onMiss.
 */
package com.sydato.android.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sydato.android.util.RectTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TargetOverlay<V extends RectF> extends OverlayView.Overlay implements Serializable {

    private transient final Paint targetPaint = new Paint() {{
        this.setColor(0x500000FF);
        this.setStyle(Style.FILL_AND_STROKE);
    }};

    private transient final Paint hitsPaint = new Paint() {{
        this.setColor(0x50FF0000);
        this.setStyle(Style.FILL_AND_STROKE);
    }};

    /**
     * Draws into targetBitmap, and resetBitmap points it at each new bitmap.
     */
    private transient final Canvas targetCanvas = new Canvas();

    private transient Bitmap targetBitmap;
    private transient TargetListener targetListener;
    /**
     * Serialized together with hits, targetIndex and drawTargets, while the paints, canvas, bitmap
     * and listener are transient.
     */
    private RectTree<V> tree = new RectTree<V>(0, 0, 1, 1, 10);
    private List<V> hits;
    /**
     * Counts the targets from getTargets() already painted into targetBitmap. Painting resumes
     * from here, so new targets must appear at the end of that list.
     */
    private int targetIndex = 0;
    private boolean drawTargets = false;

    // This option overrides any query of the tree.
    public void setHit(final V hit) {
            hits = new ArrayList<V>() {{ add(hit); }};
            invalidate();
    }

    // This option overrides any query of the tree.
    public void setHit(List<V> hits) {
        // Copies the list, so later changes made by the caller do not alter the drawn hits.
        this.hits = new ArrayList<V>(hits);
        invalidate();
    }

    public void addTarget(V target) {

        tree.add(target);

        // While attached, the new target is painted into the cached bitmap right away.
        if (isAttached()) {
            drawUndrawnTargets();
            invalidate();
        }

    }

    public void setDrawTargets(boolean onOff) {
        drawTargets = onOff;
        // Creates the bitmap only if none exists and the overlay is attached; otherwise onAttached
        // creates it.
        if (onOff && targetBitmap == null && isAttached()) {
            resetBitmap();
        }
    }

    public void setTargetListener(TargetListener<V> listener) {
        targetListener = listener;
    }

    public void recycleBitmap() {
        if (targetBitmap != null) {
            targetBitmap.recycle();
            targetBitmap = null;
        }
    }

    public String toString() {
        return "Targets(" + tree.getTargets().size() + ")\n" +
                "Nodes(" + tree.getNumNodes() + ")";
    }

    @Override protected void onAttached() {
        super.onAttached();
        resetBitmap();
    }

    @Override protected boolean onPhotoTap(float x, float y) {
        query(x, y);
        // The tap counts as handled only when at least one target was hit.
        return hits.size() > 0;
    }

    @Override protected void onDraw(Matrix transform, Canvas canvas) {

        // Hits are drawn only when target drawing is on, but a tap still queries the tree and
        // notifies the listener either way.
        if (drawTargets) {
            drawTargets(transform, canvas);
            drawHits(transform, canvas);
        }

    }

    private void resetBitmap() {

        if (targetBitmap != null) {
            targetBitmap.recycle();
            targetBitmap = null;
        }

        // The bitmap is created only when drawTargets is set; enabling it after attach creates it
        // through setDrawTargets.
        if (drawTargets) {
            // Sized to the overlay's current width and height, which are the same sizes scale()
            // uses.
            targetBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            targetCanvas.setBitmap(targetBitmap);
            // Resetting to 0 makes drawUndrawnTargets repaint every target into the new bitmap.
            targetIndex = 0;
            drawUndrawnTargets();
            invalidate();
        }

    }

    private void query(float x, float y) {
        hits = tree.query(x, y);
        invalidate();
        if (hasListener()) {
            notifyHits();
        }
    }

    private void query(RectF rect) {
        hits = tree.query(rect);
        invalidate();
        if (hasListener()) {
            notifyHits();
        }
    }

    private void drawTargets(Matrix transform, Canvas canvas) {
        canvas.drawBitmap(targetBitmap, transform, new Paint());
    }

    private void drawHits(Matrix transform, Canvas canvas) {
        if (hits != null) {
            for (V hit : hits) {
                // Hits are scaled and mapped on every draw because they change with each tap and
                // are not cached.
                RectF hitRect = scale(hit);
                transform.mapRect(hitRect);
                canvas.drawRect(hitRect, hitsPaint);
            }
        }
    }

    private void notifyHits() {
        // Example: one hit calls onHit with that target, two hits call onMultiHit with the
        // internal list itself, and no hits calls onMiss.
        if (hits.size() == 1) {
            targetListener.onHit(hits.get(0));
        } else if (hits.size() > 1) {
            targetListener.onMultiHit(hits);
        } else {
            targetListener.onMiss();
        }
    }

    private void drawUndrawnTargets() {
        while (targetIndex < tree.getTargets().size()) {
            RectF rect = scale(tree.getTargets().get(targetIndex));
            targetCanvas.drawRect(rect, targetPaint);
            targetIndex++;
        }
    }

    private boolean hasListener() {
        return targetListener != null;
    }

    /**
     * Example: with a 400 by 300 overlay, a rect of 0.25, 0.5, 0.5, 1 becomes 100, 150, 200, 300.
     * A new RectF is returned, so the target itself is left unchanged.
     */
    private RectF scale(RectF rect) {
        return new RectF(rect.left * getWidth(), rect.top * getHeight(), rect.right * getWidth(), rect.bottom * getHeight());
    }

    public interface TargetListener<V> {
        void onHit(V hit);
        void onMultiHit(List<V> hits);
        void onMiss();
    }

}
