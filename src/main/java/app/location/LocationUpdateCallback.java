/*
 * Receives fused location results, logs the coordinates of the newest location and passes it to
 * the helper's current onLocation listener.
 */
package app.location;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LocationUpdateCallback extends LocationCallback {

final FusedLocationHelper helper;

  /**
   * Package-private; FusedLocationHelper creates one lazily and reuses it for both registration
   * and removal.
   */
  LocationUpdateCallback(FusedLocationHelper helper) {
         this.helper = helper;
    }

    @Override
    public void onLocationResult(final LocationResult locationResult) {
        Intrinsics.checkNotNullParameter(locationResult, "locationResult");
        super.onLocationResult(locationResult);
        final Location location = locationResult.getLastLocation();
        Log.d("FusedLocationHelper", "nueva localizaci\u00f3n latitud: " + location.getLatitude() + " longitud:" + location.getLongitude());
        // The listener is read on every result, so a call to setLocationListener takes effect from
        // the next update.
        final Function1 locationListener = helper.getLocationListener();
        if (locationListener != null) {
            locationListener.invoke(location);
        }
    }
}
