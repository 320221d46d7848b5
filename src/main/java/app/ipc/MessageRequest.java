/*
 * Request whose reply only acknowledges it. The reply bundle is never read, and the task always
 * completes with null.
 */
package app.ipc;

import android.os.Bundle;

/**
 * A one-way request: the reply only acknowledges it, so the task completes with null.
 */
final class MessageRequest extends IpcRequest {
    MessageRequest(int id, int what, Bundle data) {
        super(id, what, data);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        finish(null);
    }

    @Override
    final boolean isOneWay() {
        return true;
    }
}
