// Stand-in for the Tencent map SDK (not served): one item of an ItemizedOverlay.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class OverlayItem {
    private final GeoPoint point;
    private final String title;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
    }

    public GeoPoint getPoint() { return point; }
    public String getTitle() { return title; }
}
