/*
 * Stand-in for Google Play services maps (a map renderer and a device service, not served):
 * only the members that the app and the Clusterkraf replacement call.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain map view: a flat background with each visible marker's icon at its screen position,
 * and the info window of one marker as a child view that can be clicked.
 */
public class MapView extends FrameLayout {

    private GoogleMap map;
    private Marker infoWindowMarker;
    private View infoWindow;
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        paint.setColor(0xFFC8102E);
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroyed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            if (!entry.getKey().isVisible()) {
                continue;
            }
            MarkerOptions options = entry.getValue();
            Point point = projection.toScreenLocation(options.getPosition());
            Bitmap icon = options.getIcon() == null ? null : icon(options.getIcon().getResourceId());
            if (icon == null) {
                // With no icon set, a plain 8-pixel circle is drawn, where Google Maps draws its
                // default marker pin.
                canvas.drawCircle(point.x, point.y, 8, paint);
            } else {
                canvas.drawBitmap(icon, point.x - icon.getWidth() * options.getAnchorU(),
                        point.y - icon.getHeight() * options.getAnchorV(), null);
            }
        }
    }

    private Bitmap icon(int resourceId) {
        if (!icons.containsKey(resourceId)) {
            icons.put(resourceId, BitmapFactory.decodeResource(getResources(), resourceId));
        }
        return icons.get(resourceId);
    }

    /**
     * The adapter's window, else its contents, else the title; placed above the marker. A click on
     * it goes to the map's info-window click listener.
     */
    void showInfoWindow(final Marker marker) {
        removeInfoWindow(null);
        View window = map.infoWindowAdapter == null ? null : map.infoWindowAdapter.getInfoWindow(marker);
        if (window == null && map.infoWindowAdapter != null) {
            window = map.infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(0xFF000000);
            title.setBackgroundColor(0xFFFFFFFF);
            title.setPadding(8, 8, 8, 8);
            window = title;
        }
        if (window.getParent() != null) {
            ((android.view.ViewGroup) window.getParent()).removeView(window);
        }
        // The window stays a live child view that takes clicks and layout; Google Maps renders an
        // info window as an image and reports only a click on the whole window.
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = Math.max(0, point.x - window.getMeasuredWidth() / 2);
        params.topMargin = Math.max(0, point.y - window.getMeasuredHeight() - 32);
        infoWindowMarker = marker;
        infoWindow = window;
        addView(window, params);
    }

    /** Removes the shown info window if it belongs to marker, or whichever is shown for null. */
    void removeInfoWindow(Marker marker) {
        if (infoWindow != null && (marker == null || marker == infoWindowMarker)) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }
}
