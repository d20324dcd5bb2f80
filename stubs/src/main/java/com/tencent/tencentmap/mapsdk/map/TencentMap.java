// Stand-in for the Tencent map SDK (not served): the map of a MapView, keeping its centre, zoom,
// markers and circles.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final MapView view;
    private LatLng center = new LatLng(39.9087, 116.3975);
    private int zoom = 10;
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();

    TencentMap(MapView view) { this.view = view; }

    public void setCenter(LatLng center) { this.center = center; view.invalidate(); }
    /**
     * The centre changes at once with no animation, unlike the SDK, whose animateTo moves the map
     * there gradually.
     */
    public void animateTo(LatLng center) { setCenter(center); }
    public void setZoom(int zoom) { this.zoom = zoom; view.invalidate(); }
    public LatLng getMapCenter() { return center; }
    public int getZoomLevel() { return zoom; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, view);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, view);
        circles.add(c);
        view.invalidate();
        return c;
    }
}
