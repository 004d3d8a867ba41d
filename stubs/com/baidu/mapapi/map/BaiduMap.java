// Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu Map SDK (not served by any registry): keeps the values it is given, renders nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map state of a MapView: status (centre and zoom), type, zoom limits, the my-location layer
 * and the overlays added.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private int mMapType = MAP_TYPE_NORMAL;
    private float mMaxZoomLevel = 21f;
    private float mMinZoomLevel = 4f;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration;
    private final List<OverlayOptions> mOverlays = new ArrayList<>();

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.apply(mMapStatus);
        float zoom = Math.max(mMinZoomLevel, Math.min(mMaxZoomLevel, status.zoom));
        mMapStatus = new MapStatus.Builder(status).zoom(zoom).build();
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoomLevel = max;
        mMinZoomLevel = min;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * In FOLLOWING mode the map centres on the new location, as the SDK does.
     */
    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        follow();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        follow();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return mLocationConfiguration;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    private void follow() {
        if (mLocationData != null && mLocationConfiguration != null
                && mLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            mMapStatus = new MapStatus.Builder(mMapStatus)
                    .target(new LatLng(mLocationData.latitude, mLocationData.longitude))
                    .build();
        }
    }
}
