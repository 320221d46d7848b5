/*
 * Drives fused location updates for one Activity through permission, settings and update steps.
 * startLocationUpdates calls runWhenGranted: with both location permissions held, checkGpsAndRun
 * checks the settings and then registers the update callback on the main looper. Otherwise the
 * system permission dialog starts, and the flow resumes only when the Activity forwards its result
 * to onRequestPermissionsResult. A failed settings check may open a resolution dialog, whose
 * outcome the Activity must forward to onActivityResult. Shared pending and active flags keep a
 * second request or dialog from starting while one is outstanding.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FusedLocationHelper {
    public static final Companion Companion = new Companion();

    private final Activity activity;
    /**
     * Request codes for the permission dialog and the settings resolution. Both must be
     * non-negative, which the constructor enforces after assigning every field, and the result
     * callbacks match on them.
     */
    private final short permissionRequestCode;
    private final short resolutionRequestCode;
    /**
     * Passed unchanged to LocationRequest.setPriority.
     */
    private final int priority;
    /**
     * In milliseconds; the four-argument constructor uses 10 000 and 5 000.
     */
    private final long interval;
    private final long fastestInterval;
    /**
     * When false, a missing permission is only reported and no dialog is started.
     */
    private final boolean askForPermissions;
    /**
     * When false, checkGpsAndRun skips SettingsClient and only tests LocationManager's gps
     * provider.
     */
    private final boolean checkSettings;

    /**
     * Built on first use, so the request and clients see the fields fixed at construction, and
     * nothing is created until updates are requested.
     */
    private final Lazy locationRequest;
    private final Lazy settingsRequestBuilder;
    private final Lazy settingsClient;
    /**
     * One callback instance must serve both requestLocationUpdates and removeLocationUpdates, or
     * the removal would not match the registration.
     */
    private final Lazy locationCallback;
    private final Lazy fusedClient;

    /**
     * True between requestLocationUpdates and stopLocationUpdates; it stops startLocationUpdates
     * from registering twice.
     */
    private boolean updatesActive;
    /**
     * Set once a resolution dialog has been started, and cleared on a successful check or on
     * RESULT_OK. While it is set, a further settings failure calls onCancelled instead of opening
     * another dialog.
     */
    private boolean waitingForResolution;
    /**
     * True while the system permission dialog is open; cleared in onRequestPermissionsResult.
     */
    private boolean permissionRequestPending;
    /**
     * True while the resolution dialog is open; cleared in onActivityResult for
     * resolutionRequestCode. While it is set, checkGpsAndRun and startLocationUpdates return at
     * once.
     */
    private boolean resolutionPending;

    /**
     * Optional callbacks, any of which may be null; the setters can replace them after
     * construction.
     */
    private Function0 onGpsDisabled;
    private Function0 onCancelled;
    private Function1 onLocation;

    public FusedLocationHelper(final Activity activity,
                               final short permissionRequestCode,
                               final short resolutionRequestCode,
                               final int priority) {
        // Defaults to a 10 000 ms interval and a 5 000 ms fastest interval.
        this(activity, permissionRequestCode, resolutionRequestCode, priority, 10_000L, 5_000L);
    }

    public FusedLocationHelper(final Activity activity,
                               final short permissionRequestCode,
                               final short resolutionRequestCode,
                               final int priority,
                               final long interval,
                               final long fastestInterval) {
        // Asks for permissions, checks settings and starts with no callbacks.
        this(activity, permissionRequestCode, resolutionRequestCode, priority, interval, fastestInterval,
                true, true, null, null, null);
    }

    public FusedLocationHelper(final Activity activity,
                               final short permissionRequestCode,
                               final short resolutionRequestCode,
                               final int priority,
                               final long interval,
                               final long fastestInterval,
                               final boolean askForPermissions,
                               final boolean checkSettings,
                               final Function0 onGpsDisabled,
                               final Function0 onCancelled,
                               final Function1 onLocation) {
        // Throws when activity is null.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.permissionRequestCode = permissionRequestCode;
        this.resolutionRequestCode = resolutionRequestCode;
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.askForPermissions = askForPermissions;
        this.checkSettings = checkSettings;
        this.onGpsDisabled = onGpsDisabled;
        this.onCancelled = onCancelled;
        this.onLocation = onLocation;

        this.locationRequest = LazyKt.lazy(new Function0<LocationRequest>() {
            @Override
            public final LocationRequest invoke() {
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setInterval(FusedLocationHelper.getInterval(FusedLocationHelper.this));
                locationRequest.setFastestInterval(FusedLocationHelper.getFastestInterval(FusedLocationHelper.this));
                locationRequest.setPriority(FusedLocationHelper.getPriority(FusedLocationHelper.this));
                return locationRequest;
            }
        });
        this.settingsRequestBuilder = LazyKt.lazy(new Function0<LocationSettingsRequest.Builder>() {
            @Override
            public final LocationSettingsRequest.Builder invoke() {
                LocationRequest location = FusedLocationHelper.getLocationRequest(FusedLocationHelper.this);
                // A null builder makes getSettingsTask return null, which turns the settings path
                // of checkGpsAndRun into a no-op.
                return location != null ? new LocationSettingsRequest.Builder().addLocationRequest(location) : null;
            }
        });
        this.settingsClient = LazyKt.lazy(new Function0<SettingsClient>() {
            @Override
            public final SettingsClient invoke() {
                return LocationServices.getSettingsClient(FusedLocationHelper.getActivity(FusedLocationHelper.this));
            }
        });
        this.locationCallback = LazyKt.lazy(new Function0<LocationUpdateCallback>() {
            @Override
            public final LocationUpdateCallback invoke() {
                return new LocationUpdateCallback(FusedLocationHelper.this);
            }
        });
        this.fusedClient = LazyKt.lazy(new Function0<FusedLocationProviderClient>() {
            @Override
            public final FusedLocationProviderClient invoke() {
                return new FusedLocationProviderClient(getActivity(FusedLocationHelper.this));
            }
        });

        // Both shorts are widened and checked in turn. For example, codes 5 and -2 pass the first
        // check and throw IllegalStateException on the second. No lazy value has been evaluated
        // yet, so no client exists when it throws.
        for (final Number requestCode : CollectionsKt.listOf(new Short[]{permissionRequestCode, resolutionRequestCode})) {
            final int code = requestCode.shortValue();
            if (code < 0) {
                throw new IllegalStateException("El request code no puede ser negativo: " + code);
            }
        }
    }

    private final void requestLocationUpdates() {
        Log.d("FusedLocationHelper", "requestLocationUpdates");
        updatesActive = true;
        // Delivers results on the main looper, so LocationUpdateCallback and the onLocation
        // listener run on the UI thread.
        getFusedClient().requestLocationUpdates(buildLocationRequest(), getLocationCallback(), Looper.getMainLooper());
    }

    /**
     * Static accessors like this one let the anonymous lazy initializers and listeners read
     * private state of the enclosing instance.
     */
    public static final Activity getActivity(final FusedLocationHelper fusedLocationHelper) {
        return fusedLocationHelper.activity;
    }

    private final LocationSettingsRequest.Builder getCachedSettingsBuilder() {
        return (LocationSettingsRequest.Builder) settingsRequestBuilder.getValue();
    }

    private final SettingsClient requireSettingsClient() {
        // Throws if the lazy initializer produced null; the second getValue returns the same
        // cached client.
        Intrinsics.checkNotNullExpressionValue(settingsClient.getValue(), "<get-client>(...)");
        return (SettingsClient) settingsClient.getValue();
    }

    public static final long getFastestInterval(final FusedLocationHelper fusedLocationHelper) {
        return fusedLocationHelper.fastestInterval;
    }

    public static final long getInterval(final FusedLocationHelper fusedLocationHelper) {
        return fusedLocationHelper.interval;
    }

    private final FusedLocationProviderClient getFusedClient() {
        return (FusedLocationProviderClient) fusedClient.getValue();
    }

    private final LocationUpdateCallback getLocationCallback() {
        return (LocationUpdateCallback) locationCallback.getValue();
    }

    private final LocationRequest buildLocationRequest() {
        return (LocationRequest) locationRequest.getValue();
    }

    public static final LocationRequest getLocationRequest(final FusedLocationHelper fusedLocationHelper) {
        return fusedLocationHelper.buildLocationRequest();
    }

    public static final int getPriority(final FusedLocationHelper fusedLocationHelper) {
        return fusedLocationHelper.priority;
    }

    /**
     * Starts a new settings check each time: listeners added to an already completed task would
     * only get its cached result, so a settings change made after the first check would be missed.
     */
    private final Task<LocationSettingsResponse> getSettingsTask() {
        final LocationSettingsRequest.Builder builder = getCachedSettingsBuilder();
        // No builder means no task, and callers must handle the null.
        return builder != null ? requireSettingsClient().checkLocationSettings(builder.build()) : null;
    }

    private final void removeLocationUpdates() {
        Log.d("FusedLocationHelper", "removeLocationUpdates");
        // Uses the lazily created callback, the same instance that was given to
        // requestLocationUpdates.
        getFusedClient().removeLocationUpdates(getLocationCallback());
    }

    public static final void requestUpdates(final FusedLocationHelper fusedLocationHelper) {
        fusedLocationHelper.requestLocationUpdates();
    }

    /**
     * Returns true only when both permissions are already held. Otherwise, if asking is allowed,
     * it starts the system dialog and returns false, and the flow continues in
     * onRequestPermissionsResult. While that dialog is pending it returns false without checking
     * again.
     */
    public final boolean requestPermissionsIfNeeded() {
        if (permissionRequestPending) {
            return false;
        }
        final boolean granted = hasLocationPermissions();
        if (!granted && askForPermissions) {
            // The flag is set before the dialog starts, so calls made before the result arrives
            // are turned away.
            permissionRequestPending = true;
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                    permissionRequestCode);
        }
        return granted;
    }

    private static final void onSettingsOk(final FusedLocationHelper fusedLocationHelper,
                                                      final Function0 onGpsEnabled,
                                                      final LocationSettingsResponse response) {
        Intrinsics.checkNotNullParameter(onGpsEnabled, "$onGpsEnabled");
        // Cleared so that a later failure can open a fresh resolution dialog; the response itself
        // is not read.
        fusedLocationHelper.waitingForResolution = false;
        onGpsEnabled.invoke();
    }

    private static final void onSettingsFailed(final FusedLocationHelper fusedLocationHelper,
                                                      final Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // A resolution was already shown once, so a second failure counts as cancelled
        if (fusedLocationHelper.waitingForResolution) {
            if (fusedLocationHelper.onCancelled != null) {
                fusedLocationHelper.onCancelled.invoke();
                return;
            }
            return;
        }
        // Only resolvable failures get a dialog; any other exception ends the flow with no
        // callback.
        if (exception instanceof ResolvableApiException) {
            try {
                // Both flags are set before the dialog starts, and its outcome comes back through
                // onActivityResult with resolutionRequestCode. If the intent cannot be sent, the
                // exception is ignored.
                fusedLocationHelper.resolutionPending = true;
                fusedLocationHelper.waitingForResolution = true;
                ((ResolvableApiException) exception).startResolutionForResult(fusedLocationHelper.activity, fusedLocationHelper.resolutionRequestCode);
            } catch (IntentSender.SendIntentException unused) {
            }
        }
    }

    /**
     * Runs onBothGranted only when nothing is pending and both permissions are already held. If
     * the permission dialog is started instead, onBothGranted is not kept:
     * onRequestPermissionsResult always continues with requestUpdates.
     */
    public final void runWhenGranted(final Function0 onBothGranted) {
        Intrinsics.checkNotNullParameter(onBothGranted, "onBothGranted");
        if (!permissionRequestPending && !resolutionPending && requestPermissionsIfNeeded()) {
            checkGpsAndRun(onBothGranted);
        }
    }

    public final void setOnCancelledListener(final Function0 onCancelled) {
        this.onCancelled = onCancelled;
    }

    public final void setLocationListener(final Function1 onLocation) {
        this.onLocation = onLocation;
    }

    public final void setOnGpsDisabledListener(final Function0 onGpsDisabled) {
        this.onGpsDisabled = onGpsDisabled;
    }

    public final void startLocationUpdates() {
        // Returns while updates run or a dialog is open, so repeated calls register at most once.
        if (updatesActive || permissionRequestPending || resolutionPending) {
            return;
        }

        // requestLocationUpdates sets updatesActive on this direct path as well as on the
        // permission-result and resolution-result paths, so stopLocationUpdates works after any.
        runWhenGranted(new Function0() {
            public final void a() {
                FusedLocationHelper.requestUpdates(FusedLocationHelper.this);
            }

            @Override
            public Object invoke() {
                a();
                return Unit.INSTANCE;
            }
        });
    }

    public final void stopLocationUpdates() {
        // Does nothing unless updates were registered, so calling it twice, or before any start,
        // has no effect.
        if (updatesActive) {
            updatesActive = false;
            removeLocationUpdates();
        }
    }

    public final boolean hasLocationPermissions() {
        // Stops at the first permission not granted. For example, fine missing with coarse granted
        // returns false before coarse is even checked.
        final List<String> permissions = CollectionsKt.listOf(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"});
        for (final String permission : permissions) {
            // Both fine and coarse must be granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final Function1 getLocationListener() {
        return onLocation;
    }

    public final boolean isGpsEnabled() {
        final Object systemService = activity.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager;
        // A service that is null or not a LocationManager yields false.
        if (systemService instanceof LocationManager) {
            locationManager = (LocationManager) systemService;
        }
        else {
            locationManager = null;
        }
        // Only the gps provider counts; network location alone reports as disabled.
        return locationManager != null && locationManager.isProviderEnabled("gps");
    }

    /**
     * Any result other than Activity.RESULT_OK counts as the user declining the settings change.
     */
    public final void onActivityResult(final int requestCode, final int resultCode) {
        // The Activity must forward its result here; other request codes are ignored.
        if (requestCode == resolutionRequestCode) {
            resolutionPending = false;
            if (resultCode == Activity.RESULT_OK) {
                // Starts updates directly, without another settings check.
                waitingForResolution = false;
                requestLocationUpdates();
            }
            else if (onCancelled != null) {
                // On decline, waitingForResolution stays set, so the next settings failure calls
                // onCancelled rather than reopening the dialog.
                onCancelled.invoke();
            }
        }
    }

    public final void onRequestPermissionsResult(final int requestCode) {
        // The Activity must forward its permission result here; other codes are ignored.
        // Permissions are read again rather than taken from the result arrays.
        if (requestCode == permissionRequestCode) {
            permissionRequestPending = false;
            if (hasLocationPermissions()) {
                checkGpsAndRun(new Function0() {
                    public final void a() {
                        FusedLocationHelper.requestUpdates(FusedLocationHelper.this);
                    }

                    @Override
                    public Object invoke() {
                        a();
                        return Unit.INSTANCE;
                    }
                });
            }
            else if (onGpsDisabled != null) {
                // A denied permission is reported through onGpsDisabled, not onCancelled.
                onGpsDisabled.invoke();
            }
        }
    }

    public final void checkGpsAndRun(final Function0 onGpsEnabled) {
        Intrinsics.checkNotNullParameter(onGpsEnabled, "onGpsEnabled");
        // Returns while a resolution dialog is open, so no second check runs.
        if (resolutionPending) {
            return;
        }
        // Without the settings check, a disabled gps provider calls onCancelled and onGpsEnabled
        // is skipped.
        if (!checkSettings) {
            if (isGpsEnabled()) {
                onGpsEnabled.invoke();
            }
            else if (onCancelled != null) {
                onCancelled.invoke();
            }
            return;
        }
        final Task<LocationSettingsResponse> settingsTask = getSettingsTask();
        if (settingsTask != null) {
            // Listeners added without an executor run on the main thread. Success runs
            // onGpsEnabled through onSettingsOk, and failure goes to onSettingsFailed.
            settingsTask.addOnSuccessListener(new OnSuccessListener<Object>() {
                @Override
                public final void onSuccess(final Object o) {
                    FusedLocationHelper.onSettingsOk(FusedLocationHelper.this, onGpsEnabled, (LocationSettingsResponse) o);
                }
            });
            settingsTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(final Exception exception) {
                    FusedLocationHelper.onSettingsFailed(FusedLocationHelper.this, exception);
                }
            });
        }
    } 

    /**
     * Empty holder whose only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {

        }


    }
}
