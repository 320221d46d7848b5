/*
 * Holds three process-wide executors, built once when the class is first loaded and handed out by
 * static getters: a single-thread scheduled dispatcher, a scheduled pool, and an executor posting
 * to the Android main thread. Every getter caller shares the same instance.
 */
package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class AppExecutors {
  private static final ScheduledDispatcher singleThread;
  private static final ScheduledDispatcher scheduledPool;
  public static final AppExecutors INSTANCE = new AppExecutors();
  private static final MainThreadExecutor mainThread;

  static {
    ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    Intrinsics.checkNotNullExpressionValue(executorService, "newSingleThreadScheduledExecutor()");
    singleThread = new ScheduledDispatcher(executorService);
    // Three core threads, so up to three pool tasks can run at once.
    executorService = Executors.newScheduledThreadPool(3);
    Intrinsics.checkNotNullExpressionValue(executorService, "newScheduledThreadPool(\n\u2026_CORE_POOL_SIZE\n        )");
    scheduledPool = new ScheduledDispatcher(executorService);
    mainThread = new MainThreadExecutor();
  }

  private AppExecutors() {
  }

  public static final ScheduledDispatcher getSingleThread() {
    return singleThread;
  }

  public static final MainThreadExecutor getMainThread() {
    return mainThread;
  }

  public static final ScheduledDispatcher getScheduledPool() {
    return scheduledPool;
  }
}
