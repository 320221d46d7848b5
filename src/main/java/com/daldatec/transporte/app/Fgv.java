/*
 * Android Application subclass that holds process-wide static state: the Application instance, the
 * latest VersionResponse and a ready listener. onCreate stores the instance first, then installs
 * the database, configures logging, initializes Firebase and calls AppState.init, so the static
 * helpers that read application (isLoggedIn, clearSession) need onCreate to have run. The blocking
 * flags and URLs come from versionResponse and give false or null until setVersionResponse
 * supplies one. clearSession nulls the stored credentials on the calling thread and deletes user
 * data on a single background thread.
 */
package com.daldatec.transporte.app;

import app.util.AppExecutors;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import state.AppState;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import kotlin.Unit;

import app.sync.db.SyncDatabaseHelper;
import app.prefs.SettingsStore;

import com.daldatec.transporte.ObjetosComunicaciones.VersionResponse;

import app.storage.UserDao;
import app.storage.FavoriteStationDao;
import app.storage.FavoriteRouteDao;

import java.util.HashMap;

public class Fgv extends MultiDexApplication {
public interface ReadyListener {
    void onReady();
}

    public static HashMap valuesMap;
    private static Application application;
    private static VersionResponse versionResponse;
    private static ReadyListener readyListener;

    /**
     * Gives false until a VersionResponse has been set, so schedules stay unblocked by default.
     */
    public static boolean isHorariosBlocked() {
        return versionResponse != null && versionResponse.getBloquearHorarios();
    }

    public static boolean isPlanificadorBlocked() {
        return versionResponse != null && versionResponse.getBloquearPlanificador();
    }

    /**
     * Order matters: in-memory state and stored credentials are cleared at once, so isLoggedIn
     * turns false immediately, while the DAO deletions are only queued and may still be running
     * afterwards.
     */
    public static void clearSession() {
        AppState.clear();
        SettingsStore.setUserEmail(application, null);
        SettingsStore.setUserPassword(application, null);
        SettingsStore.setUserId(application, null);
        SettingsStore.setUserToken(application, null);

        // Clear stored data in the background
        AppExecutors.getSingleThread().execute(Fgv::clearUserData);
    }

    public static Application getAppContext() {
        return application;
    }

    public static ReadyListener getReadyListener() {
        return readyListener;
    }

    /**
     * Gives null either when no response has arrived yet or when the response says there is no
     * schedules URL.
     */
    public static String getHorariosUrl() {
        return (versionResponse != null && versionResponse.getHasUrlHorarios()) ? versionResponse.getUrlHorarios() : null;
    }

    public static String getPlanificadorUrl() {
        return (versionResponse != null && versionResponse.getHasUrlPlanificador()) ? versionResponse.getUrlPlanificador() : null;
    }

    /**
     * FirebaseApp.initializeApp must come before FirebaseApp.getInstance(), which throws when the
     * default app has not been initialized.
     */
    private void logFirebaseInfo() {
        FirebaseApp.initializeApp(this);
        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        Logger.d("Firebase => Project ID: " + options.getProjectId());
        Logger.d("Firebase => Application ID: " + options.getApplicationId());
        Logger.d("Firebase => API Key: " + options.getApiKey());
        Logger.d("Firebase => Crashlytics enabled: " + crashlytics.isCrashlyticsCollectionEnabled());
    }

    /**
     * An email made only of spaces counts as logged out, because it is trimmed before the length
     * check.
     */
    public static boolean isLoggedIn() {
        String storedEmail = SettingsStore.getUserEmail(application);
        return storedEmail != null && storedEmail.trim().length() > 0;
    }

    /**
     * Runs on the single-thread executor queued by clearSession and deletes users, then favorite
     * stations, then favorite routes.
     */
    private static Unit clearUserData() {
        UserDao.deleteAll(application);
        FavoriteStationDao.clearFavoriteStations(application);
        FavoriteRouteDao.clearFavoriteRoutes(application);

        return Unit.INSTANCE;
    }

    public static void setReadyListener(Fgv.ReadyListener listener) {
        readyListener = listener;
    }

    public static void setVersionResponse(VersionResponse versionResponse) {
        Fgv.versionResponse = versionResponse;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that static helpers and later init steps can read
        // getAppContext().
        application = this;

        // Allows vector drawables to be loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Database settings
        SyncDatabaseHelper.installDatabase(this);

        // Logger settings
        FormatStrategy logConfig = PrettyFormatStrategy.newBuilder().showThreadInfo(false).build();
        // isLoggable returns false for every priority and tag, so this adapter prints nothing,
        // including the Firebase details logged just after.
        Logger.addLogAdapter(new AndroidLogAdapter(logConfig) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        logFirebaseInfo();

        // Runs last, after the database is installed and Firebase is initialized.
        AppState.init();
    }
}
