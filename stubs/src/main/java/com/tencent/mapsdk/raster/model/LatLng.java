// Stand-in for the Tencent map SDK (not served): a position in degrees.
package com.tencent.mapsdk.raster.model;

public class LatLng {
    private final double lat, lng;

    public LatLng(double lat, double lng) { this.lat = lat; this.lng = lng; }

    public double getLatitude() { return lat; }
    public double getLongitude() { return lng; }
}
