// Stand-in for the Tencent map SDK (not served): a position in millionths of a degree.
package com.tencent.mapsdk.raster.model;

public class GeoPoint {
    private final int latE6, lngE6;

    public GeoPoint(int latE6, int lngE6) { this.latE6 = latE6; this.lngE6 = lngE6; }

    public int getLatitudeE6() { return latE6; }
    public int getLongitudeE6() { return lngE6; }
}
