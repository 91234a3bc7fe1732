// Stand-in for the AMap location SDK's AMapLocation: an Android Location plus the address parts the app reads.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final String city;
    private final String cityCode;
    private final String district;
    private final String street;
    private final AMapLocException exception;

    public AMapLocation(Location location, String city, String cityCode, String district, String street,
            AMapLocException exception) {
        super(location);
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.exception = exception;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
