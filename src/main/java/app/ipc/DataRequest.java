/*
 * Two-way IPC request whose result is the data bundle inside the reply.
 */
package app.ipc;

import android.os.Bundle;

final class DataRequest extends IpcRequest {
    DataRequest(int i, int i2, Bundle bundle) {
        super(i, i2, bundle);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("data");
        // A reply without a data bundle completes with Bundle.EMPTY instead of null.
        finish(bundle2 != null ? bundle2 : Bundle.EMPTY);
    }

    @Override
    final boolean isOneWay() {
        return false;
    }
}
