/*
 * Shows a bitmap with two overlays: a TargetOverlay that holds tappable rectangular regions and a
 * PinOverlay that draws a pin on the selected one. Callers set a bitmap, call initOverlays, then
 * add targets and call display; many methods do nothing while no bitmap is held. Regions are
 * grouped per key in a map, so one key can own several rectangles, and the selection is kept as a
 * single key. Taps reported by the target overlay and calls to setSelection or clearSelection all
 * move the pin and notify an optional Listener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.BitmapDecoder;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.Util;
import com.sydato.android.util.ViewUtils;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MapView is the abstract base class for map views, with shared methods for
 * highlighting/unhighlighting pins and getting/setting selected pin.
 *
 * @param <SelectionKey> - the key of a selectable region
 */
public abstract class MapView<SelectionKey extends Serializable> extends OverlayView implements AppThemeThemeable {

    private Context mContext;
    private ValueComparator<SelectionKey> comparator;
    private Listener<SelectionKey> listener;

    private Bitmap imageBitmap;
    private PinOverlay<SelectionKey> pinOverlay;
    private TargetOverlay<Region<SelectionKey>> targetOverlay;

    /**
     * Set only by the path-based setBitmap: imagePadding is the padding fraction and
     * imagePaddingScale is 1 - 2 * padding, which addTarget uses to map coordinates into the
     * padded image. Both stay 0 until that call.
     */
    private float imagePadding;
    private float imagePaddingScale;

    /**
     * Key of the current selection, or null when nothing is selected; whether it is null decides
     * between onSelected and onSelectionChanged.
     */
    private SelectionKey selected;

    /**
     * Each key maps to every region added under it, in insertion order. Entries are only ever
     * added.
     */
    private final Map<SelectionKey, List<Region<SelectionKey>>> regions = new HashMap<>();

    /**
     * Passes target overlay callbacks to onHit and onMiss; when several regions are hit at once,
     * only the first in the list is selected.
     */
    private final TargetOverlay.TargetListener<Region<SelectionKey>> targetListener =
            new TargetOverlay.TargetListener<Region<SelectionKey>>() {
                @Override
                public void onHit(Region<SelectionKey> hitPin) {
                    MapView.this.onHit(hitPin);
                }

                @Override
                public void onMultiHit(List<Region<SelectionKey>> hitPins) {
                    MapView.this.onHit(hitPins.get(0));
                }

                @Override
                public void onMiss() {
                    MapView.this.onMiss();
                }
            };

    public MapView(Context context) {
        super(context);
        mContext = context;
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Supplied by subclasses and installed as pin drawable index 0 when initOverlays builds the
     * pin overlay.
     */
    protected abstract Drawable getSelectedPinDrawable();

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

    /**
     * Set the current selections - this will supercede any currently selected regions
     */
    public void setSelection(List<SelectionKey> selectionKeys) {
        // Needs initOverlays to have run after a bitmap was set, because targetOverlay and
        // pinOverlay are used directly; without a bitmap the call is ignored.
        if (imageBitmap != null) {
            List<Region<SelectionKey>> hitRegions = new ArrayList<>();
            List<PointF> scaledCenters = new ArrayList<>();

            // Each requested key is resolved to a stored key, through the comparator when one is
            // set. All regions under every resolved key are gathered so the overlay can mark
            // several rectangles as hit at once.
            for (SelectionKey key : selectionKeys) {
                SelectionKey existingKey = getRegionKey(key);
                if (existingKey != null && regions.containsKey(existingKey)) {
                    hitRegions.addAll(regions.get(existingKey));
                }
            }

            for (Region<SelectionKey> hitRegion : hitRegions) {
                scaledCenters.add(new PointF(hitRegion.centerX(), hitRegion.centerY()));
            }

            // The hit list replaces the overlay's hits even when it is empty. The pin and the
            // selected key change only when at least one region matched, and the pin goes to the
            // first region's centre. Example: keys [a, b], where a owns two regions and b owns
            // one, give three hits and a pin on a's first region.
            targetOverlay.setHit(hitRegions);
            if (!scaledCenters.isEmpty()) {
                selected = hitRegions.get(0).value;
                pinOverlay.setSelected(scaledCenters.get(0), selected);

                // Always reports onSelected here, even when something was already selected, unlike
                // a tap, which reports onSelectionChanged in that case.
                if (hasListener()) {
                    listener.onSelected(selected);
                }
            }
        }
    }

    /**
     * Unselect any current selection
     */
    public boolean clearSelection() {
        // Returns true only when a selection existed and a listener was told; false without a
        // bitmap, without a prior selection or without a listener.
        if (imageBitmap == null) {
            return false;
        }

        return onMiss();
    }

    /**
     * Add a target to the view
     */
    public Region<SelectionKey> addTarget(SelectionKey key, float left, float top, float width, float height) {
        // Maps coordinates into the area inside the padding on each side. Example with padding 0.1
        // (scale 0.8): left 0.25 and width 0.5 give left_ 0.25*0.8+0.1 = 0.3 and right_ 0.3+0.4 =
        // 0.7.
        float left_ = left * imagePaddingScale + imagePadding;
        float top_ = top * imagePaddingScale + imagePadding;
        float right_ = left_ + width * imagePaddingScale;
        float bottom_ = top_ + height * imagePaddingScale;

        Region<SelectionKey> region = new Region<>(key, left_, top_, right_, bottom_);
        // Without a bitmap the region is still built and returned but is neither registered with
        // the overlay nor stored in regions. With a bitmap, targetOverlay must already exist from
        // initOverlays.
        if (imageBitmap != null) {
            targetOverlay.addTarget(region);
            addRegion(key, region);
        }

        return region;
    }

    /**
     * Pass in file path, desired size, and padding to decode bitmap. padding should be between 0 and 1
     *
     * @throws BitmapDecoder.BitmapTooLargeException
     */
    public void setBitmap(String filePath, int desiredSize, float padding) throws BitmapDecoder.BitmapTooLargeException {
        // Padding is stored before decoding, so it stays in effect even when decoding throws. A
        // padding of 0.5 or more makes the scale zero or negative.
        imagePaddingScale = 1 - 2 * padding;
        imagePadding = padding;

        try {
            BitmapDecoder decoder = new BitmapDecoder(filePath, desiredSize, padding);
            // The decoder is used directly when its size fits the device's texture limit.
            // Otherwise the file is rescaled by BitmapUtil and checked again against the maximum
            // texture size.
            if (!decoder.isValidTextureSize(mContext)) {

                // only use scaleFloorPlan if the decoder's size is not a valid texture size
                imageBitmap = BitmapUtil.scaleFloorPlan(filePath, desiredSize);

                // throw exception if it's still too large
                int maxTextureSize = Util.getMaxTextureSize(mContext);
                // An oversized fallback bitmap is recycled and dropped before throwing, so
                // imageBitmap is null afterwards. A null result from scaleFloorPlan skips this
                // check and leaves imageBitmap null.
                if (imageBitmap != null && (imageBitmap.getWidth() > maxTextureSize || imageBitmap.getHeight() > maxTextureSize)) {
                    imageBitmap.recycle();
                    imageBitmap = null;
                    throw new BitmapDecoder.BitmapTooLargeException();
                }
            } else {
                imageBitmap = decoder.decode();
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding is reported as the same too-large exception.
            throw new BitmapDecoder.BitmapTooLargeException();
        } catch (FileNotFoundException e) {
            // invalid file path
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the given bitmap as is; the padding fields keep whatever the path-based setBitmap
     * last set, or 0 if it never ran.
     */
    public void setBitmap(Bitmap bitmap) throws BitmapDecoder.BitmapTooLargeException {
        try {
            imageBitmap = bitmap;
        } catch (OutOfMemoryError e) {
            throw new BitmapDecoder.BitmapTooLargeException();
        }
    }

    /**
     * If bitmap has been set, set it on the view, request layout and fade the view in
     */
    public void display() {

        if (imageBitmap != null) {
            // requestLayout and postInvalidate make the view measure and redraw with the new image
            // before it fades in.
            setImageBitmap(imageBitmap);
            requestLayout();
            postInvalidate();
            ViewUtils.fadeViewIn(this);
        }
    }

    /**
     * If bitmap has been set, setup pin and target Overlays
     */
    public void initOverlays() {
        if (imageBitmap != null) {
            // Both overlays are created only when a bitmap exists, and the target listener is
            // hooked up last so taps reach onHit and onMiss.
            pinOverlay = makePinOverlay();
            targetOverlay = makeTargetOverlay();
            attachOverlays();
            initListeners();
        }
    }

    public void recycle() {
        // Drops imageBitmap after releasing it, so the selection and target methods become no-ops
        // until a new bitmap is set. System.gc only requests a collection.
        cleanup();

        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

        if (targetOverlay != null) {
            targetOverlay.recycleBitmap();
        }

        System.gc();
    }

    public void setListener(Listener<SelectionKey> listener) {
        this.listener = listener;
    }

    public void setComparator(ValueComparator<SelectionKey> comparator) {
        this.comparator = comparator;
    }

    @Override
    public String toString() {
        return targetOverlay.toString();
    }

    /**
     * Find the region key that is the same as other using the comparator, or return other itself
     * if comparator is null
     *
     * @param other
     * @return the matching region key, or null if the comparator finds none
     */
    private SelectionKey getRegionKey(SelectionKey other) {
        // Without a comparator the key is used as given, so HashMap lookups rely on its equals and
        // hashCode. With one, the stored keys are scanned and null comes back when none match.
        return comparator != null ? get(comparator, regions.keySet(), other) : other;
    }

    /**
     * Given a comparator, an Itereable, and an item, return the key in the iterable which is the same
     * as other, or null if none
     *
     * @param comparator
     * @param regions    keyed iterable
     * @param other      to test
     * @param <V>        key type
     * @return a value from regions that matches other
     */
    private static <V> V get(ValueComparator<V> comparator, Iterable<V> regions, V other) {
        // Linear scan that returns the first match in the iteration order of the given keys; for a
        // HashMap key set that order is unspecified when several keys match.
        for (V valueKey : regions) {
            if (comparator.areSame(valueKey, other)) return valueKey;
        }
        return null;
    }

    /**
     * Decides whether a requested key refers to the same region as a key already stored.
     */
    public interface ValueComparator<V> {
        public boolean areSame(V value, V other);
    }

    /**
     * onSelected fires when a selection starts, onSelectionChanged when a tap replaces one, and
     * onUnselected when one is cleared.
     */
    public interface Listener<V> {
        void onSelected(V value);

        void onUnselected();

        void onSelectionChanged(V value);
    }

    private void addRegion(SelectionKey key, Region<SelectionKey> region) {
        if (imageBitmap != null) {
            // Creates the list on the first region for a key, so later regions with the same key
            // are appended instead of replacing it.
            if (!regions.containsKey(key)) {
                regions.put(key, new ArrayList<Region<SelectionKey>>());
            }
            regions.get(key).add(region);
        }
    }

    private void initListeners() {
        targetOverlay.setTargetListener(targetListener);
    }

    private void onHit(Region<SelectionKey> hitPin) {
        // Moves the pin to the hit region's centre, then tells the listener onSelectionChanged if
        // something was already selected, otherwise onSelected.
        if (imageBitmap != null && hitPin != selected) {
            boolean hadSelection = hasSelection();
            selected = hitPin.value;
            pinOverlay.setSelected(hitPin.centerX(), hitPin.centerY(), selected);

            if (hasListener()) {
                if (hadSelection) {
                    listener.onSelectionChanged(selected);
                } else {
                    listener.onSelected(hitPin.value);
                }
            }
        }
    }

    private boolean onMiss() {
        boolean didUnselect = false;

        // Clears the selection and pin whenever a bitmap exists, but notifies the listener, and
        // returns true, only if something was selected and a listener is set.
        if (imageBitmap != null) {
            boolean hadSelection = hasSelection();

            selected = null;
            pinOverlay.clearSelected();

            if (hadSelection && hasListener()) {
                listener.onUnselected();
                didUnselect = true;
            }
        }

        return didUnselect;
    }

    private PinOverlay makePinOverlay() {
        PinOverlay<SelectionKey> pins = new PinOverlay<>();
        // Index 0 of the pin overlay holds the drawable for the selected pin.
        pins.setPinDrawable(0, getSelectedPinDrawable());
        return pins;
    }

    private TargetOverlay<Region<SelectionKey>> makeTargetOverlay() {
        return new TargetOverlay<>();
    }

    private void attachOverlays() {
        attach(targetOverlay);
        attach(pinOverlay);
    }

    private boolean hasSelection() {
        return selected != null;
    }

    private boolean hasListener() {
        return listener != null;
    }

    /**
     * A RectF carrying the key it was added under; value becomes the selected key when the region
     * is tapped or chosen through setSelection.
     */
    public static class Region<V> extends RectF implements Serializable {
        final protected V value;

        public Region(V value, float left, float top, float right, float bottom) {
            super(left, top, right, bottom);
            this.value = value;
        }
    }
}
