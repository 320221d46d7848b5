/*
 * Process-wide client that queues numbered IPC requests onto an IpcConnection. getInstance lazily
 * creates one shared instance with a single-thread scheduler. sendMessage and sendData each draw
 * the next id and enqueue a request, returning that request's task. When the current connection
 * refuses a request, a fresh connection replaces it. The static getters give connections access to
 * the application context and the scheduler.
 */
package app.ipc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.cloudmessaging.zze;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class MessengerIpcClient {
    private static MessengerIpcClient instance;
    private final Context context;
    private final ScheduledExecutorService scheduler;
    /**
     * The active connection; enqueue replaces it whenever offer returns false.
     */
    private IpcConnection messageQueue = new IpcConnection(this, null);
    /**
     * Ids start at 1 and rise by one per request. nextId is synchronized, so concurrent senders
     * never receive the same id; as an int, the counter wraps past Integer.MAX_VALUE.
     */
    private int nextMessageId = 1;

    MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.scheduler = scheduledExecutorService;
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold on to an activity or service.
        this.context = context.getApplicationContext();
    }

    static Context getContext(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.context;
    }

    static ScheduledExecutorService getScheduler(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.scheduler;
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient messengerIpcClient;
        ScheduledExecutorService newScheduledThreadPool;
        synchronized (MessengerIpcClient.class) {
            if (instance == null) {
                zze.zza();
                // Uses one thread with a named factory. Wrapping the pool as unconfigurable stops
                // holders of the scheduler from casting it back and changing the pool settings.
                newScheduledThreadPool = Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"));
                instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool));
            }
            messengerIpcClient = instance;
        }
        return messengerIpcClient;
    }

    private final synchronized int nextId() {
        int i;
        i = this.nextMessageId;
        this.nextMessageId = i + 1;
        return i;
    }

    private final synchronized Task enqueue(IpcRequest request) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(request.toString()));
        }
        // When the current connection rejects the request, a new connection replaces it and takes
        // the request instead.
        if (!this.messageQueue.offer(request)) {
            this.messageQueue = new IpcConnection(this, null);
            this.messageQueue.offer(request);
        }
        // The caller gets the request's task, which completes later when the request finishes or
        // fails.
        return request.completionSource.getTask();
    }

    public final Task sendMessage(int i, Bundle bundle) {
        return enqueue(new MessageRequest(nextId(), i, bundle));
    }

    public final Task sendData(int i, Bundle bundle) {
        return enqueue(new DataRequest(nextId(), i, bundle));
    }
}
