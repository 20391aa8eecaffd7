/*
 * Tests overlapping location requests on LocationHelper, using Robolectric's shadow
 * LocationManager to switch providers on and off and to feed in a fix. The first request starts
 * while only GPS is enabled, so it registers a listener. GPS is then disabled and a second request
 * fails at once, answering the shared callback with an error. When GPS is enabled again and a fix
 * arrives, the helper must still store it in lastLocation, and the callback must have received
 * nothing but that one error.
 */
package com.pelvobex.arce.feature;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /** The first request's fix arrives after a second request failed and its callback was answered. */
    @Test
    public void aFixAfterAFailedOverlappingRequestIsKept() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        // Both permissions are granted first, so a missing permission cannot be why either request
        // fails.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        // With the network provider off and GPS on, the first request can be served only by GPS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> answers = new ArrayList<>();
        LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(AMapLocation location) {
                answers.add("fix");
            }

            @Override
            public void onLocationError(String errorText) {
                answers.add(errorText);
            }
        };
        LocationHelper helper = app.getAppComponent().getLocationHelper();
        helper.requestLocation(callback);
        // Waits until the first request has registered its listener before the providers change.
        TestSupport.idleUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // With GPS also off, no provider is enabled when the second request is made.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        helper.requestLocation(callback);
        // The second request answers the callback with its error before any fix exists.
        TestSupport.idleUntil(() -> !answers.isEmpty());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        TestSupport.idleUntil(() -> helper.lastLocation != null);

        // The list holds only the error: the late fix is kept in lastLocation but adds no fix
        // answer to the callback.
        assertEquals(Collections.singletonList("1: no location provider enabled"), answers);
        assertEquals(30.5, helper.lastLocation.getLatitude(), 0);
    }
}
