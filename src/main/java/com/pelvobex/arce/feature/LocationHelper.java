/*
 * Gets a single high-accuracy location fix. requestLocation stores the callback and asks for the
 * location permission. When it is granted, onSucceed starts the client and onLocationChanged
 * delivers the fix or an error. When it is denied, onFailed shows a toast and reports the error.
 * Only one callback is held, so a second request made before the first answer replaces the first
 * callback.
 */
package com.pelvobex.arce.feature;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.core.util.ToastUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class LocationHelper implements AMapLocationListener, PermissionListener {

    private ArceApplication application;

    private AMapLocationClient locationClient;

    public AMapLocation lastLocation;

    public LocationHelper(ArceApplication application) {
        this.application = application;
        initLocationClient();
    }

    public void initLocationClient() {
        this.locationClient = new AMapLocationClient(this.application);

        AMapLocationClientOption mOption = new AMapLocationClientOption();

        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With the cache off and once-only mode set, each start produces one fresh fix rather than
        // continuous updates.
        mOption.setLocationCacheEnable(false);
        mOption.setOnceLocation(true);

        locationClient.setLocationListener(this);

        locationClient.setLocationOption(mOption);
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        ToastUtils.showShortToast(application, R.string.need_location);
        if (callback != null) {
            callback.onLocationError(application.getString(R.string.need_location));
            // Cleared after an error so that the callback is told at most once.
            callback = null;
        }
    }

    public interface LocationCallback {
        public void onLocationResult(AMapLocation location);

        public void onLocationError(String errorText);
    }

    private LocationCallback callback;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code means failure; the message passed on is the code, a colon and the
        // error info text.
        if (aMapLocation.getErrorCode() != 0) {
            if (callback != null) {
                callback.onLocationError(aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                callback = null;
            }
        } else {
            // Unlike the error path, the callback is kept after a successful fix, so a later fix
            // from the same client reaches it too. lastLocation is updated even when no callback
            // is set.
            lastLocation = aMapLocation;
            if (callback != null) {
                callback.onLocationResult(aMapLocation);
            }
        }
    }

    public void stopLocation() {
        if (locationClient != null)
            locationClient.stopLocation();
    }

    public void requestLocation(LocationCallback locationCallback) {
        callback = locationCallback;
        application.getPermissionRequester().requestLocation(this);
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        // Starting is deferred until the permission is granted; requestCode and the granted list
        // are not checked.
        locationClient.startLocation();
    }
}
