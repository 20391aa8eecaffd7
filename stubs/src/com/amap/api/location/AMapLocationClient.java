package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (not served by any registry), written from this app's calls:
 * takes the fix from android.location.LocationManager (GPS and network providers), on the main
 * thread. No enabled provider or no permission is reported as an error location.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            boolean requested = false;
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Zero minimum time and distance pass on every fix the provider gives. The real
                // AMap client paces continuous updates by the option's interval, but this stub
                // ignores it and reads only the option's once-location flag.
                locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
                requested = true;
            }
            if (!requested) {
                listener.onLocationChanged(AMapLocation.error(PROVIDERS[0], "no location provider enabled"));
            }
        } catch (SecurityException e) {
            listener.onLocationChanged(AMapLocation.error(PROVIDERS[0], "no location permission"));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
    }

    private void deliver(Location location) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        listener.onLocationChanged(new AMapLocation(location));
    }
}
