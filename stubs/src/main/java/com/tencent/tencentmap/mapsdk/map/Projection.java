// Stand-in for the Tencent map SDK (not served): maps coordinates to the view's pixels linearly,
// the centre of the map at the centre of the view, 256 * 2^zoom pixels for 360 degrees.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private final MapView view;

    Projection(MapView view) { this.view = view; }

    private double scale() { return 256 * Math.pow(2, view.getMap().getZoomLevel()) / 360; }

    public Point toPixels(GeoPoint gp, Point out) {
        return toPixels(gp.getLatitudeE6() / 1e6, gp.getLongitudeE6() / 1e6, out);
    }

    Point toPixels(double lat, double lng, Point out) {
        if (out == null) out = new Point();
        LatLng c = view.getMap().getMapCenter();
        out.x = (int) Math.round(view.getWidth() / 2.0 + (lng - c.getLongitude()) * scale());
        // Latitude is linear here, not Mercator like the SDK's map, so points far from the equator
        // land elsewhere.
        out.y = (int) Math.round(view.getHeight() / 2.0 - (lat - c.getLatitude()) * scale());
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        LatLng c = view.getMap().getMapCenter();
        double lat = c.getLatitude() - (y - view.getHeight() / 2.0) / scale();
        double lng = c.getLongitude() + (x - view.getWidth() / 2.0) / scale();
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
    }

    public float metersToEquatorPixels(float meters) { return (float) (meters / 111320 * scale()); }
}
