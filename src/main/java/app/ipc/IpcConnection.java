/*
 * Runs a queue of requests over one bound Messenger connection. offer queues a request and sends
 * it at once when the service messenger is known. Otherwise it starts a bind, and
 * onServiceConnected flushes the queue. As requests are sent they move from waiting to sent, keyed
 * by id, and handleMessage removes each one on its reply on the main thread. close fails
 * everything left in either collection, and every entry point synchronizes on this object, so the
 * queue, the map and the flags change under one lock.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.internal.cloudmessaging.zzf;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * One binding to the Play services messenger service. Requests wait until the service is bound,
 * then go out with their id; each reply is handed to the request with that id. When nothing is
 * left to answer the binding is closed, and a closed connection refuses requests, so
 * MessengerIpcClient opens a new one.
 */
final class IpcConnection implements ServiceConnection, Handler.Callback {
    private final MessengerIpcClient client;
    /**
     * Replies arrive on the main looper with this object as callback, so they are processed in
     * handleMessage.
     */
    private final Messenger replyTo = new Messenger(new zzf(Looper.getMainLooper(), this));
    /**
     * Requests not yet handed to the service.
     */
    private final Queue<IpcRequest> waiting = new ArrayDeque<>();
    /**
     * Sent requests awaiting a reply, keyed by request id, which travels in arg1 and is read back
     * from arg1 of each reply.
     */
    private final SparseArray<IpcRequest> sent = new SparseArray<>();
    /** The service's messenger; null until the service is bound. */
    private IpcMessenger service;
    /**
     * True from a successful bindService until close; it keeps offer from binding twice while a
     * bind is pending.
     */
    private boolean bound;
    /**
     * Once set it stays set; a connection is never reopened.
     */
    private boolean closed;

    IpcConnection(MessengerIpcClient client, IpcMessenger service) {
        this.client = client;
        this.service = service;
    }

    synchronized boolean offer(IpcRequest request) {
        if (closed) {
            return false;
        }
        waiting.add(request);
        // When already connected the request goes out now; while a bind is pending it waits for
        // onServiceConnected.
        if (service != null) {
            sendWaiting();
        } else if (!bound) {
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
            bound = MessengerIpcClient.getContext(client).bindService(intent, this, Context.BIND_AUTO_CREATE);
            // If binding fails, close fails the request just queued, yet offer still returns true
            // because the request was accepted and answered with that failure.
            if (!bound) {
                close(new IOException("Unable to bind to service"));
            }
        }
        return true;
    }

    private void sendWaiting() {
        IpcRequest request;
        while ((request = waiting.poll()) != null) {
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.id;
            message.replyTo = replyTo;
            Bundle data = new Bundle();
            data.putBoolean("oneWay", request.isOneWay());
            data.putString("pkg", MessengerIpcClient.getContext(client).getPackageName());
            data.putBundle("data", request.data);
            message.setData(data);
            // Stored before sending so that a reply can be matched to it.
            sent.put(request.id, request);
            // Each request gets its own 30-second timeout on the client's scheduler, tied to its
            // completion source.
            MessengerIpcClient.getScheduler(client).schedule(new TimeoutRunnable(request.completionSource), 30, TimeUnit.SECONDS);
            try {
                service.send(message);
            } catch (RemoteException e) {
                // A failed send closes the connection, which fails this request (already in sent)
                // together with any still waiting.
                close(new IOException(e));
                return;
            }
        }
    }

    @Override
    public synchronized boolean handleMessage(Message message) {
        IpcRequest request = sent.get(message.arg1);
        // A reply with no matching id, for example after close cleared the map, is dropped.
        if (request == null) {
            return true;
        }
        sent.remove(message.arg1);
        Bundle data = message.getData();
        // A reply carrying this flag fails the request instead of passing a response.
        if (data.getBoolean("unsupported", false)) {
            request.fail(new IOException("Not supported by GmsCore"));
        } else {
            request.handleResponse(data);
        }
        // Closes once nothing is waiting or outstanding; the null reason reaches no request
        // because both collections are empty here.
        if (waiting.isEmpty() && sent.size() == 0) {
            close(null);
        }
        return true;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        // Sends the requests queued while the bind was pending, in the order they were offered.
        service = new IpcMessenger(binder);
        sendWaiting();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        close(new IOException("Service disconnected"));
    }

    /**
     * Unbinds and fails whatever is still waiting with the reason.
     */
    private void close(Exception reason) {
        // Set first so that offer refuses new requests from this point.
        closed = true;
        if (bound) {
            // Clearing bound before unbinding keeps a later close from unbinding a second time.
            bound = false;
            MessengerIpcClient.getContext(client).unbindService(this);
        }
        for (IpcRequest request : waiting) {
            request.fail(reason);
        }
        waiting.clear();
        for (int i = 0; i < sent.size(); i++) {
            sent.valueAt(i).fail(reason);
        }
        sent.clear();
    }
}
