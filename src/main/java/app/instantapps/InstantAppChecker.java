/*
 * Reports whether the app is running as an Instant App, caching the answer per application context
 * in static fields guarded by class-level synchronization. On Android O and later it asks the
 * package manager. Earlier versions probe the class loader for the instant apps runtime class.
 */
package app.instantapps;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppChecker {
  private static Context appContext;
  private static Boolean cachedResult;

  public static synchronized boolean isInstantApp2(Context context) {
    Context applicationContext = context.getApplicationContext();

    // Reuse the cached result only for the same application context
    if (appContext == null || cachedResult == null
        || appContext != applicationContext) {
      cachedResult = null;
      if (PlatformVersion.isAtLeastO()) {
        cachedResult = applicationContext.getPackageManager().isInstantApp();
      } else {
        try {
          context.getClassLoader().loadClass(
              "com.google.android.instantapps.supervisor.InstantAppsRuntime");
          cachedResult = Boolean.TRUE;
        } catch (ClassNotFoundException e) {
          cachedResult = Boolean.FALSE;
        }
      }
      appContext = applicationContext;
    }

    return cachedResult;
  }
}
