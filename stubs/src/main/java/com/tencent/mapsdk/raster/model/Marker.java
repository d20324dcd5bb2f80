// Stand-in for the Tencent map SDK (not served): a marker on a map; moving it redraws the map.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {
    private final MarkerOptions options;
    private final View map;

    public Marker(MarkerOptions options, View map) { this.options = options; this.map = map; }

    public void setPosition(LatLng position) { options.position(position); map.invalidate(); }
    public LatLng getPosition() { return options.getPosition(); }
    public MarkerOptions getOptions() { return options; }
}
