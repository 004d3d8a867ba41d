// Stand-in for com.baidu.mapapi.map.MyLocationConfiguration of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * How the my-location layer shows the user: mode, direction and marker.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
