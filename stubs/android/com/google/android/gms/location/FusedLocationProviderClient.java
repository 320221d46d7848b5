// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient):
// there is no fused provider here, so updates are handed on to android.location.LocationManager. Each
// enabled provider (the passive one only when no other is enabled) is asked for updates, the last known
// location is delivered at once, and every location the manager reports reaches the callback as a
// LocationResult on the given looper.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Activity activity) {
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Needs the location permission, as the real client does (SecurityException otherwise).
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
        listeners.put(callback, listener);

        Location last = null;
        for (String provider : providers()) {
            // Only the interval is taken from the request, with a minimum distance of 0; its
            // priority and other settings are ignored, unlike Play services, which applies them.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            final Location first = last;
            new Handler(target).post(() -> {
                if (listeners.get(callback) != null) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(first)));
                }
            });
        }
        // The task is already complete when it is returned, whereas Play services completes it
        // only after the request has been registered.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        if (providers.size() > 1) {
            providers.remove(LocationManager.PASSIVE_PROVIDER);
        }
        return providers;
    }
}
