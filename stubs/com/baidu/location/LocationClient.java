// Stand-in for com.baidu.location.LocationClient of the Baidu Location SDK (not served by any registry): the fix comes from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a location fix to its listeners on the main thread after start(). There is no GPS or
 * network positioning here: the fix is read from these system properties at each delivery.
 * <ul>
 * <li>baidu.location.lat, baidu.location.lng: latitude and longitude (bd09ll)</li>
 * <li>baidu.location.province, .city, .district, .street: the address parts</li>
 * <li>baidu.location.addr: the full address (default "中国" + province + city + district + street)</li>
 * <li>baidu.location.describe: the location description (default "在" + street + "附近")</li>
 * <li>baidu.location.type: the result type, 161 (network fix) by default; 61 and 66 are fixes
 * too, 62, 63 and 167 are failures, which carry no position or address</li>
 * </ul>
 */
public class LocationClient {
    private static final String KEY_LAT = "baidu.location.lat";
    private static final String KEY_LNG = "baidu.location.lng";
    private static final String KEY_ADDR = "baidu.location.addr";
    private static final String KEY_PROVINCE = "baidu.location.province";
    private static final String KEY_CITY = "baidu.location.city";
    private static final String KEY_DISTRICT = "baidu.location.district";
    private static final String KEY_STREET = "baidu.location.street";
    private static final String KEY_DESCRIBE = "baidu.location.describe";
    private static final String KEY_TYPE = "baidu.location.type";

    private static final String DEFAULT_LAT = "22.543527";
    private static final String DEFAULT_LNG = "114.057939";
    private static final String DEFAULT_PROVINCE = "广东省";
    private static final String DEFAULT_CITY = "深圳市";
    private static final String DEFAULT_DISTRICT = "福田区";
    private static final String DEFAULT_STREET = "福中三路";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = readFix();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            // A scan span of 1000 ms or more repeats the fix until stop().
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts the first fix to the main thread. A second start() while started does nothing.
     */
    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        int type = Integer.parseInt(System.getProperty(KEY_TYPE, String.valueOf(BDLocation.TypeNetWorkLocation)));
        location.setLocType(type);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        boolean fixed = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
        if (!fixed) {
            // A failed fix carries the SDK's "no value" coordinates and nothing else.
            location.setLatitude(Double.MIN_VALUE);
            location.setLongitude(Double.MIN_VALUE);
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty(KEY_LAT, DEFAULT_LAT)));
        location.setLongitude(Double.parseDouble(System.getProperty(KEY_LNG, DEFAULT_LNG)));
        location.setRadius(30f);
        String street = System.getProperty(KEY_STREET, DEFAULT_STREET);
        if (option.isNeedAddress) {
            String province = System.getProperty(KEY_PROVINCE, DEFAULT_PROVINCE);
            String city = System.getProperty(KEY_CITY, DEFAULT_CITY);
            String district = System.getProperty(KEY_DISTRICT, DEFAULT_DISTRICT);
            location.setProvince(province);
            location.setCity(city);
            location.setDistrict(district);
            location.setStreet(street);
            location.setAddrStr(System.getProperty(KEY_ADDR, "中国" + province + city + district + street));
        }
        if (option.isNeedLocationDescribe) {
            location.setLocationDescribe(System.getProperty(KEY_DESCRIBE, "在" + street + "附近"));
        }
        if (option.isNeedLocationPoiList) {
            location.setPoiList(new ArrayList<Poi>());
        }
        return location;
    }
}
