package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by any registry), written from this app's calls:
 * a fix from android.location plus an error code (0 = success) and its text. The address stays
 * empty: this stand-in does no reverse geocoding.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";

    public AMapLocation(Location location) {
        super(location);
    }

    static AMapLocation error(String provider, String errorInfo) {
        AMapLocation location = new AMapLocation(new Location(provider));
        location.errorCode = 1;
        location.errorInfo = errorInfo;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return "";
    }
}
