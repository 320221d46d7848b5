/*
 * Runs commands for this package's dispatchers so any failure is logged before it propagates, and
 * copies the shared dispatchers from AppExecutors into static fields, so loading this class
 * initializes AppExecutors first.
 */
package app.util;

import kotlin.jvm.functions.Function0;
import com.orhanobut.logger.Logger;

public abstract class ExecutorRunner {
  private static final ScheduledDispatcher singleThread;
  private static final ScheduledDispatcher scheduledPool;
  private static final MainThreadExecutor mainThread;

  public static final void runSafely(Function0 command) {
    runGuarded(command);
  }

  private static final void runGuarded(Function0 command) {
    try {
      command.invoke();
    } catch (Throwable throwable) {
      Logger.e(throwable, "Error en executor");
      // The rethrown value is a new checked Exception with only the message; the original
      // throwable appears only in the log, and sneakyThrow lets it escape without a throws clause.
      throw sneakyThrow(new Exception("Error en executor"));
    }
  }

  public static final ScheduledDispatcher getSingleThread() {
    return singleThread;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    ScheduledDispatcher dispatcher = AppExecutors.getSingleThread();
    singleThread = dispatcher;
    scheduledPool = AppExecutors.getScheduledPool();
    mainThread = AppExecutors.getMainThread();
  }
}
