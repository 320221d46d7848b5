/*
 * Parcelable wrapper around an android Messenger built from an IBinder. It sends messages through
 * that messenger. Equality, hash code and parcel form all go through the underlying binder, so two
 * wrappers over the same binder compare equal.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class IpcMessenger implements Parcelable {
    public static final Parcelable.Creator<IpcMessenger> CREATOR = new IpcMessengerCreator();
    Messenger messenger;

    public IpcMessenger(IBinder iBinder) {
        this.messenger = new Messenger(iBinder);
    }

    public final IBinder getBinder() {
        Messenger messenger = this.messenger;
        // getClass() acts as a null check: a null messenger throws NullPointerException here
        // before the binder is read.
        messenger.getClass();
        return messenger.getBinder();
    }

    public final void send(Message message) throws RemoteException {
        Messenger messenger = this.messenger;
        messenger.getClass();
        messenger.send(message);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // Any object that is not an IpcMessenger raises the ClassCastException and yields
            // false.
            return getBinder().equals(((IpcMessenger) obj).getBinder());
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getBinder().hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Messenger messenger = this.messenger;
        messenger.getClass();
        // Only the binder is written, so the parcel carries no other state.
        parcel.writeStrongBinder(messenger.getBinder());
    }
}
