// Stand-in for AMap's location result (com.amap.api.location): the fields the app reads and stores.
package com.amap.api.location;

/**
 * One answer of the location service: a fix with its city and address, or an error code with a
 * reason. The app keeps the last one in preferences through Gson, so this is a plain bean.
 */
public class AMapLocation {

    /** errorCode of a successful fix. */
    public static final int LOCATION_SUCCESS = 0;
    /** errorCode given when no location source is available (this stand-in has no device). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    private String provider;
    private int errorCode;
    private String errorInfo;
    private String city;
    private String cityCode;
    private String address;

    /**
     * Unlike the SDK's AMapLocation, which extends android.location.Location, this bean has no
     * coordinates, time or accuracy.
     */
    public AMapLocation(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", city=" + city
                + ", cityCode=" + cityCode + ", address=" + address + "}";
    }
}
