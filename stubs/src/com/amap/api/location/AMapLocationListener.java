package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry), written from this app's calls:
 * receives each fix or error of AMapLocationClient.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
