/*
 * Base for one pending IPC call. It holds the id, message code and data of the request, and a task
 * source. A subclass's handleResponse completes that task through finish, and fail completes it
 * with an exception.
 */
package app.ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One request sent through MessengerIpcClient: its id, the message code, the data, and the task
 * that completes with the reply.
 */
abstract class IpcRequest {
    final int id;
    final int what;
    final Bundle data;
    final TaskCompletionSource completionSource = new TaskCompletionSource();

    IpcRequest(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    final void finish(Object result) {
        // trySetResult and trySetException ignore any completion after the first, so a late or
        // duplicate reply after fail leaves the first outcome in place.
        completionSource.trySetResult(result);
    }

    final void fail(Exception e) {
        completionSource.trySetException(e);
    }

    /**
     * Called with the reply's data bundle.
     */
    abstract void handleResponse(Bundle bundle);

    /**
     * True when the service sends back no data, only an acknowledgement.
     */
    abstract boolean isOneWay();

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " oneWay=" + isOneWay() + "}";
    }
}
