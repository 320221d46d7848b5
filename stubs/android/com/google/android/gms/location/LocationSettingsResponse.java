// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse):
// the successful result of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
