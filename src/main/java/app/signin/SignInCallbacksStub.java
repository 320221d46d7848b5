package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import feature.ConnectionResult;

import ipc.ParcelHelper;
import ipc.RemoteStub;

public abstract class SignInCallbacksStub extends RemoteStub implements SignInCallbacks {
  public SignInCallbacksStub() {
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  // Every known transaction is read and acknowledged; only code 8 is passed on.
  @Override
  protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 3: {
        // The values read in this case are not used; reading them and checking the end is the only
        // work done.
        ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
        SignInResult signInResult = (SignInResult) ParcelHelper.readParcelable(data, SignInResult.CREATOR);
        ParcelHelper.checkEnd(data);
        break;
      }
      case 4: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.checkEnd(data);
        break;
      }
      case 6: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.checkEnd(data);
        break;
      }
      case 7: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
        ParcelHelper.checkEnd(data);
        break;
      }
      case 8: {
        ResolveAccountResult result = (ResolveAccountResult) ParcelHelper.readParcelable(data, ResolveAccountResult.CREATOR);
        ParcelHelper.checkEnd(data);
        // Called only after checkEnd, so a malformed parcel does not reach the callback.
        this.onAccountResolved(result);
        break;
      }
      case 9: {
        AccountScopeResult scopeResult = (AccountScopeResult) ParcelHelper.readParcelable(data, AccountScopeResult.CREATOR);
        ParcelHelper.checkEnd(data);
        break;
      }
      default:
        return false;
    }

    reply.writeNoException();
    return true;
  }
}
