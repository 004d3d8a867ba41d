// Stand-in for com.baidu.mapapi.map.BitmapDescriptor of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * A marker image, kept as its resource id.
 */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
