/*
 * Runs work on the Android main thread by posting to a Handler bound to the main looper. Both
 * entry points route the command through ExecutorRunner.runSafely, so a failure is logged and then
 * rethrown on the main thread; execute first adapts the Runnable into a Function0 through
 * RunnableInvoker.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class MainThreadExecutor implements Executor {
  private final Handler handler;

  public MainThreadExecutor() {
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void execute(Runnable command) {
    Intrinsics.checkNotNullParameter(command, "command");
    // A null delay becomes zero, so the command is still queued and runs on a later loop pass, not
    // inline, even when called from the main thread.
    this.postDelayed((Long)null, new RunnableInvoker(command));
  }

  private static final void runCommand(Function0 command) {
    ExecutorRunner.runSafely(command);
  }

  public final Runnable postDelayed(Long delayMillis, Function0 command) {
    Intrinsics.checkNotNullParameter(command, "command");
    // This wrapper is what the handler queues and what the caller gets back.
    Runnable runnable = () -> runCommand(command);
    this.handler.postDelayed(runnable, delayMillis != null ? (long)delayMillis : 0L);
    return runnable;
  }

  static final class RunnableInvoker extends FunctionReferenceImpl implements Function0 {
    RunnableInvoker(Object receiver) {
      super(0, receiver, Runnable.class, "run", "run()V", 0);
    }

    @Override
    public Object invoke() {
      this.runRunnable();
      return Unit.INSTANCE;
    }

    public final void runRunnable() {
      ((Runnable)this.receiver).run();
    }
  }
}
