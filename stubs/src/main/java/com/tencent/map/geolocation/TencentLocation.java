// Stand-in for the Tencent location SDK (not served): one fix, as TencentLocationManager reports
// it.
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    private final double lat, lng;

    TencentLocation(double lat, double lng) { this.lat = lat; this.lng = lng; }

    public double getLatitude() { return lat; }
    public double getLongitude() { return lng; }
    // The stand-in device has no geocoder: no address or place name.
    public String getAddress() { return ""; }
    public String getName() { return ""; }
}
