/*
 * Timeout action that fails a pending task with IOException("TIMEOUT").
 */
package app.ipc;

import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public final class TimeoutRunnable implements Runnable {
    public final TaskCompletionSource callback;

    public TimeoutRunnable(TaskCompletionSource completionSource) {
        this.callback = completionSource;
    }

    @Override
    public final void run() {
        IOException iOException = new IOException("TIMEOUT");
        TaskCompletionSource completionSource = this.callback;
        // trySetException returns false if the task has already completed. A response that arrived
        // first therefore wins, and the warning is logged only when this timeout is what failed
        // the task.
        if (completionSource.trySetException(iOException)) {
            Log.w("Rpc", "No response");
        }
    }
}
