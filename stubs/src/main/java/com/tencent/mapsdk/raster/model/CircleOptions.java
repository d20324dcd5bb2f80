// Stand-in for the Tencent map SDK (not served): what a circle is made of (radius in metres).
package com.tencent.mapsdk.raster.model;

public class CircleOptions {
    private LatLng center;
    private int fillColor;
    private float strokeWidth = 1;
    private double radius = 100;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }

    public LatLng getCenter() { return center; }
    public int getFillColor() { return fillColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public double getRadius() { return radius; }
}
