// Stand-in for com.baidu.location.BDLocation of the Baidu Location SDK (not served by any registry).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One location fix, as LocationClient hands it to its listeners. Parcelable so that screens can
 * pass it on in an intent.
 */
public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private String time;
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private float direction;
    private String addrStr;
    private int operators;
    private String locationDescribe;
    private List<Poi> poiList;
    private String province;
    private String city;
    private String district;
    private String street;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        time = in.readString();
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        speed = in.readFloat();
        satelliteNumber = in.readInt();
        altitude = in.readDouble();
        direction = in.readFloat();
        addrStr = in.readString();
        operators = in.readInt();
        locationDescribe = in.readString();
        int poiCount = in.readInt();
        if (poiCount >= 0) {
            poiList = new ArrayList<>();
            for (int i = 0; i < poiCount; i++) {
                poiList.add(new Poi(in.readString(), in.readString(), in.readDouble()));
            }
        }
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeInt(satelliteNumber);
        dest.writeDouble(altitude);
        dest.writeFloat(direction);
        dest.writeString(addrStr);
        dest.writeInt(operators);
        dest.writeString(locationDescribe);
        // -1 marks a missing POI list.
        dest.writeInt(poiList == null ? -1 : poiList.size());
        if (poiList != null) {
            for (Poi poi : poiList) {
                dest.writeString(poi.getId());
                dest.writeString(poi.getName());
                dest.writeDouble(poi.getRank());
            }
        }
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    public String getTime() {
        return time;
    }

    /**
     * Every setter in this stub is package-private, so only LocationClient in this package can
     * fill a fix, while the Baidu SDK's BDLocation has public setters such as setTime, setLatitude
     * and setLocType that any caller can use. This stub also has no setters for speed, satellite
     * count, altitude, direction or operators, so they stay 0 unless read from a parcel; the SDK
     * has setters such as setSpeed, setAltitude and setDirection.
     */
    void setTime(String time) {
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public int getOperators() {
        return operators;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street;
    }
}
