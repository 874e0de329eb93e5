/*
 * Overlay that draws two kinds of pins, selected and matched, over an OverlayView image and
 * reports taps on them to a listener. Each pin holds a position as a fraction of the image's
 * intrinsic size, a kind, and a value that is passed back on a hit. Drawing maps each pin through
 * the image matrix and sets its drawable's bounds, and later tap tests reuse those bounds. The pin
 * lists survive serialization, but the drawables and the listener are transient and must be set
 * again afterwards.
 */
package com.sydato.android.ui.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinOverlay<V> extends OverlayView.Overlay implements Serializable {

    public interface PinListener<V> {

        boolean onMatchedHit(V value);

        boolean onSelectedHit(V value);

    }

    private static abstract class Pin<V> implements Serializable {

        // Not final: restored manually in readObject.
        private transient PointF point;
        private final int type;
        private final V value;

        public Pin(float x, float y, V value, int type) {
            this.point = new PointF(x, y);
            this.value = value;
            this.type = type;
        }

        /**
         * The bounds are the ones this pin's drawable received in its last drawPin, so a hit
         * matches where the pin was last drawn, in view coordinates.
         */
        private boolean isHit(float squareX, float squareY, Rect bounds) {
            // Compares the tap against the drawable's bounds from the last draw.
            return new RectF(bounds).contains(squareX, squareY);
        }

        protected abstract void notifyHit(Pin<V> pin, PinListener<V> listener);

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeFloat(point.x);
            out.writeFloat(point.y);
        }

        private void readObject(ObjectInputStream in) throws IOException {
            try {
                in.defaultReadObject();
                // Java evaluates arguments left to right, so x is read before y, matching the
                // order in which writeObject wrote them.
                point = new PointF(in.readFloat(), in.readFloat());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Pin kinds, also used as keys into pinDrawables.
     */
    public static final int SELECTED = 0;
    public static final int MATCHED = 1;
    private transient Map<Integer, Drawable> pinDrawables = new HashMap<Integer, Drawable>();
    private final List<SelectedPin> selectedPins = new ArrayList<SelectedPin>();
    private final List<MatchedPin<V>> matchedPins = new ArrayList<MatchedPin<V>>();
    private transient PinListener pinListener;

    public void setSelected(float x, float y, V value) {
        selectedPins.clear();
        selectedPins.add(new SelectedPin(x, y, value));
        invalidate();
    }

    public void setSelected(PointF point, V value) {
        setSelected(point.x, point.y, value);
    }

    public void setSelected(List<PointF> pointFList, V value) {
        selectedPins.clear();
        for (PointF pointF : pointFList) {
            selectedPins.add(new SelectedPin(pointF.x, pointF.y, value));
        }
        invalidate();
    }

    /**
     * Adds alongside the existing matched pins without calling invalidate, so the pin shows on the
     * next draw.
     */
    public void addMatched(float x, float y, V value) {
        matchedPins.add(new MatchedPin<V>(x, y, value));
    }

    /**
     * Clears both lists, but the result reports only whether any selected pins were present.
     */
    public boolean clearPins() {
        clearMatched();
        return clearSelected();
    }

    public boolean clearSelected() {
        boolean hadSelected = false;
        if (selectedPins.size() > 0) {
            selectedPins.clear();
            invalidate();
            hadSelected = true;
        }
        return hadSelected;
    }

    public void clearMatched() {
        matchedPins.clear();
        invalidate();
    }

    public void setPinDrawable(int type, Drawable drawable) {
        pinDrawables.put(type, drawable);
        invalidate();
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    /**
     * Drawables are not serialized, so a restored overlay starts with an empty map and needs
     * setPinDrawable again. The listener stays null, so taps count as no hit until it is set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        pinDrawables = new HashMap<Integer, Drawable>();
    }

    @Override
    public void onDraw(Matrix imageMatrix, Canvas canvas) {
        // Selected pins are drawn first, so matched pins appear above them where they overlap.
        for (Pin pin : selectedPins) {
            drawPin(pin, imageMatrix, canvas);
        }

        for (Pin pin : matchedPins) {
            drawPin(pin, imageMatrix, canvas);
        }
    }

    @Override
    protected boolean onViewTap(View view, float squareX, float squareY) {
        boolean validPinClicked = false;

        // The |= operator does not short-circuit, so every pin under the tap is tested and
        // notified, and the result is true if any pin was hit.
        for (Pin pin : selectedPins) {
            validPinClicked |= checkHit(squareX, squareY, pin);
        }

        for (Pin pin : matchedPins) {
            validPinClicked |= checkHit(squareX, squareY, pin);
        }

        return validPinClicked;
    }

    private void drawPin(Pin pin, Matrix imageMatrix, Canvas canvas) {
        Drawable drawable = getDrawable(pin);
        setBounds(drawable, pin, imageMatrix);
        drawable.draw(canvas);
    }

    private boolean checkHit(float squareX, float squareY, Pin pin) {
        // Without a listener a hit is not counted, and OverlayView then offers the tap to the next
        // overlay.
        if (pin.isHit(squareX, squareY, getBounds(pin)) && pinListener != null) {
            pin.notifyHit(pin, pinListener);
            return true;
        }
        return false;
    }

    /**
     * Scales the fractional point to drawable pixels, maps it through the image matrix, and
     * anchors the drawable's bottom centre there. Example: on a 200x100 image, a pin at (0.5,
     * 0.25) gives (100, 25). If the matrix maps that to (300, 80) and the drawable is 21x30, width
     * / 2 is 10 by integer division. The bounds are then left 290, top 50, right 311, bottom 80.
     */
    private void setBounds(Drawable drawable, Pin pin, Matrix imageMatrix) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        float[] orig = {
                pin.point.x * getWidth(),
                pin.point.y * getHeight()
        };
        float[] output = new float[2];
        imageMatrix.mapPoints(output, orig);

        int left = (int) (output[0] - width / 2);
        int top = (int) (output[1] - height);
        drawable.setBounds(left, top, left + width, (int) output[1]);
    }

    private Rect getBounds(Pin pin) {
        return getDrawable(pin).getBounds();
    }

    private Drawable getDrawable(Pin pin) {
        return pinDrawables.get(pin.type);
    }

    public static class SelectedPin<V> extends Pin<V> {

        public SelectedPin(float x, float y, V value) {
            super(x, y, value, SELECTED);
        }

        @Override
        protected void notifyHit(Pin<V> pin, PinListener<V> listener) {
            listener.onSelectedHit(pin.value);
        }

    }

    public static class MatchedPin<V> extends Pin<V> {

        public MatchedPin(float x, float y, V value) {
            super(x, y, value, MATCHED);
        }

        @Override
        protected void notifyHit(Pin<V> pin, PinListener<V> listener) {
            listener.onMatchedHit(pin.value);
        }

    }
}
