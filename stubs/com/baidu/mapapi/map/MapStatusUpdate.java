// Stand-in for com.baidu.mapapi.map.MapStatusUpdate of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * A change to a map's status: either a whole new status or a new zoom level.
 */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, Float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) return status;
        return new MapStatus.Builder(current).zoom(zoom).build();
    }
}
