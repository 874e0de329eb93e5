/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.MapView,
 * play-services-maps). It is not Google's renderer: the view holds one GoogleMap, hands it to
 * getMapAsync's callback on the main looper, and draws it on a plain ground through the map's
 * Projection: each polyline as a solid line, each marker as its icon or, without one, a solid
 * round pin. A tap on a marker goes to the map (marker click, info window); the info window is a
 * child view above its marker (the map's InfoWindowAdapter or the marker's title and snippet), and
 * a tap on it calls the info-window click listener. The lifecycle calls that Google's view needs
 * have nothing to do here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Map;

/**
 * Redraws everything from the GoogleMap's own marker and polyline lists on each camera change or
 * layout, with no map tiles, labels, my-location dot or compass, all of which Google's view can
 * show.
 */
public class MapView extends FrameLayout {
    private static final int GROUND = 0xFFE8E4D8;
    private static final int PIN = 0xFFEA4335;
    private static final int PIN_DP = 24;
    private static final float LINE_WIDTH_PX = 10;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Marker infoWindowMarker;
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Where the marker's icon (or pin) is drawn: its anchor sits on the marker's position. */
    Rect markerBounds(Marker marker) {
        MarkerOptions options = map.markers.get(marker);
        Drawable icon = options.getIcon() != null ? options.getIcon().toDrawable(getResources()) : null;
        int width = icon != null ? icon.getIntrinsicWidth() : Math.round(PIN_DP * density());
        int height = icon != null ? icon.getIntrinsicHeight() : Math.round(PIN_DP * density());
        Point point = map.getProjection().toScreenLocation(options.getPosition());
        int left = Math.round(point.x - options.getAnchorU() * width);
        int top = Math.round(point.y - options.getAnchorV() * height);
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(GROUND);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LINE_WIDTH_PX);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : map.polylines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                Point screen = projection.toScreenLocation(point);
                if (path.isEmpty()) path.moveTo(screen.x, screen.y);
                else path.lineTo(screen.x, screen.y);
            }
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(PIN);
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            Rect bounds = markerBounds(entry.getKey());
            if (entry.getValue().getIcon() != null) {
                Drawable icon = entry.getValue().getIcon().toDrawable(getResources());
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                canvas.drawOval(new RectF(bounds), paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) map.onLaidOut();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onCameraMoved();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_UP is taken as a tap at its own point, even at the end of a drag, and every
        // event is consumed, so a drag or pinch never moves the camera as it does on Google's map.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) map.onTap(Math.round(event.getX()), Math.round(event.getY()));
        return true;
    }

    /** Keeps the info window's bottom centre on the top centre of its marker. */
    void onCameraMoved() {
        if (infoWindow != null) {
            Rect marker = markerBounds(infoWindowMarker);
            infoWindow.setTranslationX(marker.centerX() - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setTranslationY(marker.top - infoWindow.getMeasuredHeight());
        }
        invalidate();
    }

    void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null && (marker.getTitle() != null || marker.getSnippet() != null)) contents = defaultContents(marker);
            if (contents == null) return;
            FrameLayout frame = new FrameLayout(getContext());
            int padding = Math.round(8 * density());
            frame.setPadding(padding, padding, padding, padding);
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        // The window stays a live child view, so buttons inside it take their own clicks, whereas
        // Google's map draws the info window as a still image that can only be clicked as a whole.
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    private View defaultContents(Marker marker) {
        LinearLayout contents = new LinearLayout(getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        if (marker.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            contents.addView(title);
        }
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return contents;
    }
}
