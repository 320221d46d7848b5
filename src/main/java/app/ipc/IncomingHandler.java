/*
 * Handler built on a given Looper that hands every incoming message to
 * RpcClient.onIncomingMessage, together with the client it was created for.
 */
package app.ipc;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.cloudmessaging.zzf;

final class IncomingHandler extends zzf {
    final RpcClient client;

    IncomingHandler(RpcClient rpcClient, Looper looper) {
        super(looper);
        this.client = rpcClient;
    }

    @Override
    public final void handleMessage(Message message) {
        RpcClient.onIncomingMessage(this.client, message);
    }
}
