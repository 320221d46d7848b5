/*
 * Parcelable.Creator that rebuilds an IpcMessenger around the single strong binder its parcel
 * carries.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the strong binder IpcMessenger.writeToParcel writes.
 */
final class IpcMessengerCreator implements Parcelable.Creator<IpcMessenger> {
    @Override
    public IpcMessenger createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        // A null binder in the parcel yields null, not an empty messenger.
        return binder != null ? new IpcMessenger(binder) : null;
    }

    @Override
    public IpcMessenger[] newArray(int size) {
        return new IpcMessenger[size];
    }
}
