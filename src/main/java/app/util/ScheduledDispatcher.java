/*
 * Wraps a ScheduledExecutorService so each submitted Kotlin function runs on the executor's thread
 * through ExecutorRunner.runSafely, where a failure is logged and then rethrown on that thread.
 */
package app.util;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledDispatcher {
  private final ScheduledExecutorService executor;

  public ScheduledDispatcher(ScheduledExecutorService scheduledExecutorService) {
    Intrinsics.checkNotNullParameter(scheduledExecutorService, "scheduledExecutorService");
    this.executor = scheduledExecutorService;
  }

  private static final void runCommand(Function0 command) {
    ExecutorRunner.runSafely(command);
  }

  public final void execute(Function0 command) {
    Intrinsics.checkNotNullParameter(command, "command");
    this.executor.execute(() -> runCommand(command));
  }
}
