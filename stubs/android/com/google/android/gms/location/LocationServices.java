// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices): entry
// point for the settings client.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }
}
