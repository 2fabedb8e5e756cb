/*
 * Stand-in for the Google Maps SDK's GoogleMap, which Google Play services draws on a device. This
 * one keeps the camera and the markers over a plain view: each marker is a small clickable view at
 * its projected place, a tap on the background reaches the map-click listener with the place
 * tapped, and every camera move is followed by one camera-idle call on the main looper.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final int MARKER_SIZE = 24;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final FrameLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private final Runnable cameraIdle = () -> {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeMarkers());
        // Every ACTION_UP reports a map click at that point and every touch is consumed, so in
        // this stub a drag never moves the camera. The real map pans and zooms on gestures and
        // does not report a drag as a click.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mapClickListener != null) {
                mapClickListener.onMapClick(getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())));
            }
            return true;
        });
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        placeMarkers();
        view.removeCallbacks(cameraIdle);
        view.post(cameraIdle);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        View markerView = new View(view.getContext());
        markerView.setBackgroundColor(Color.RED);
        final Marker marker = new Marker(options, markerView);
        // The listener's boolean result is ignored in this stub; on the real map, false lets the
        // map centre on the marker and open its info window.
        markerView.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(markerView, new FrameLayout.LayoutParams(MARKER_SIZE, MARKER_SIZE));
        markers.add(marker);
        placeMarkers();
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            view.removeView(marker.getView());
        }
        markers.clear();
    }

    private void placeMarkers() {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            marker.getView().setX(point.x - MARKER_SIZE / 2f);
            marker.getView().setY(point.y - MARKER_SIZE);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }
}
