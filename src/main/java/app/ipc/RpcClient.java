/*
 * Matches incoming reply messages to waiting calls. pending maps a message id to the task source
 * of its call. onIncomingMessage removes the entry named by the reply Intent and completes it with
 * the Intent's extras.
 */
package app.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the replies IncomingHandler passes on. Each reply is an Intent whose message id names
 * the waiting call; that call completes with the reply's extras.
 */
final class RpcClient {
    /**
     * Locked on the map itself when read, as onIncomingMessage does.
     */
    final Map<String, TaskCompletionSource<Bundle>> pending = new HashMap<>();

    static void onIncomingMessage(RpcClient client, Message message) {
        if (message == null || !(message.obj instanceof Intent)) {
            Log.w("Rpc", "Dropping invalid message");
            return;
        }
        Intent intent = (Intent) message.obj;
        String id = intent.getStringExtra("google.message_id");
        TaskCompletionSource<Bundle> source;
        synchronized (client.pending) {
            // The entry is removed rather than read, so a second reply with the same id finds
            // nothing and is dropped with a warning.
            source = client.pending.remove(id);
        }
        if (source == null) {
            Log.w("Rpc", "Missing callback for " + id);
            return;
        }
        source.trySetResult(intent.getExtras());
    }
}
