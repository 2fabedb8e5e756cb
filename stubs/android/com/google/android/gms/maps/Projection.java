/*
 * Stand-in for the Google Maps SDK's Projection: Web Mercator with 256-pixel tiles, centred on the
 * camera target, over a view of the given size.
 */
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centerX = worldX(target.longitude);
        this.centerY = worldY(target.latitude);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    /**
     * Returns fractional PointF pixels here; the real Projection converts to and from integer
     * android.graphics.Point.
     */
    public PointF toScreenLocation(LatLng point) {
        return new PointF((float) (worldX(point.longitude) - centerX + width / 2.0),
                (float) (worldY(point.latitude) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }

    /**
     * Only the bounding box is filled in this stub; the real VisibleRegion also carries the four
     * corner points.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new PointF(0, height)),
                fromScreenLocation(new PointF(width, 0))));
    }
}
