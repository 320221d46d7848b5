/*
 * Captures a progress listener and two millisecond values so the call
 * AppUtils.notifyProgress(target, delayMillis, intervalMillis) can be deferred as a plain
 * Runnable.
 */
package app.util;

public final class DelayedTask implements Runnable {
  public final AppUtils.ProgressListener target;
  public final long delayMillis;
  public final long intervalMillis;

  public DelayedTask(AppUtils.ProgressListener target, long delayMillis, long intervalMillis) {
    this.target = target;
    this.delayMillis = delayMillis;
    this.intervalMillis = intervalMillis;
  }

  @Override
  public final void run() {
    // The fields are final, so every run passes the same three values.
    AppUtils.ProgressListener listener = this.target;
    long delay = this.delayMillis;
    long interval = this.intervalMillis;
    AppUtils.notifyProgress(listener, delay, interval);
  }
}
