// Stand-in for the Tencent map SDK (not served): a circle on a map; moving it redraws the map.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Circle {
    private final CircleOptions options;
    private final View map;

    public Circle(CircleOptions options, View map) { this.options = options; this.map = map; }

    public void setCenter(LatLng center) { options.center(center); map.invalidate(); }
    public LatLng getCenter() { return options.getCenter(); }
    public CircleOptions getOptions() { return options; }
}
