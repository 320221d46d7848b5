package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ParcelHelper;
import ipc.RemoteProxy;

public final class SignInServiceProxy extends RemoteProxy implements IInterface {
  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }

  /**
   * Writes the request before the callback; the receiving side must read them in that order, under
   * transaction code 12.
   */
  public final void signIn(StatusResult request, SignInCallbacks callbacks) throws RemoteException {
    Parcel data = this.obtainParcel();
    ParcelHelper.writeParcelable(data, request);
    ParcelHelper.writeStrongInterface(data, callbacks);
    this.transact(12, data);
  }
}
