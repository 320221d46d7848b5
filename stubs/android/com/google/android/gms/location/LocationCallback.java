// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback): receives
// the locations FusedLocationProviderClient hands on.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
