/*
 * Sends sign-in requests through an IBinder to the service named by the descriptor string.
 */
package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.base.zaa;

public final class SignInServiceProxy extends zaa implements IInterface {
  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void signIn(StatusResult request, SignInCallbacks callbacks) throws RemoteException {
    Parcel data = this.zaa();
    zac.zac(data, request);
    zac.zad(data, callbacks);
    // Transaction code 12 carries the StatusResult followed by the callbacks, which is the order
    // the receiving side must read them in.
    this.zac(12, data);
  }
}
