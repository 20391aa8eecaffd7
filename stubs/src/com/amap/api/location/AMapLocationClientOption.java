package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry), written from this app's calls:
 * the options; AMapLocationClient reads only once-only (every mode asks the GPS and network
 * providers, and no fix is cached).
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean onceLocation;

    /**
     * Mode ignored here; the AMap SDK keeps it to pick its location sources.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
