/*
 * Handles incoming transactions on the sign-in callbacks interface named by the descriptor string
 * given to the superclass, reading each transaction's arguments with the matching CREATOR.
 * Subclasses implement onAccountResolved, which gets the ResolveAccountResult of code 8.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.base.zab;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
  public SignInCallbacksStub() {
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  // Every known transaction is read and acknowledged; only code 8 is passed on.
  @Override
  protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
    // Each case must read its arguments in the order the sender wrote them; for code 3 that is
    // ConnectionResult then SignInResult, and for code 7 Status then GoogleSignInAccount.
    switch (code) {
      case 3: {
        ConnectionResult connectionResult = (ConnectionResult) zac.zaa(data, ConnectionResult.CREATOR);
        SignInResult signInResult = (SignInResult) zac.zaa(data, SignInResult.CREATOR);
        zac.zab(data);
        break;
      }
      case 4: {
        Status status = (Status) zac.zaa(data, Status.CREATOR);
        zac.zab(data);
        break;
      }
      case 6: {
        Status status = (Status) zac.zaa(data, Status.CREATOR);
        zac.zab(data);
        break;
      }
      case 7: {
        Status status = (Status) zac.zaa(data, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount) zac.zaa(data, GoogleSignInAccount.CREATOR);
        zac.zab(data);
        break;
      }
      case 8: {
        ResolveAccountResult result = (ResolveAccountResult) zac.zaa(data, ResolveAccountResult.CREATOR);
        zac.zab(data);
        this.onAccountResolved(result);
        break;
      }
      case 9: {
        AccountScopeResult scopeResult = (AccountScopeResult) zac.zaa(data, AccountScopeResult.CREATOR);
        zac.zab(data);
        break;
      }
      default:
        // Any other code, such as 5, returns false and writes nothing to reply.
        return false;
    }

    // Reached only after a listed case has finished, so each handled code replies with no
    // exception.
    reply.writeNoException();
    return true;
  }
}
