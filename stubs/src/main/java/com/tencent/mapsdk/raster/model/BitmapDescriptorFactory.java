// Stand-in for the Tencent map SDK (not served): makes the icons of markers.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(resId); }
}
