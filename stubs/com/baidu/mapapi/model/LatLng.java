// Stand-in for com.baidu.mapapi.model.LatLng of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.model;

/**
 * A point on the map, latitude first.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
