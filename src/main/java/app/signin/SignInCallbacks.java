/*
 * Receives the ResolveAccountResult that SignInCallbacksStub reads from transaction code 8.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onAccountResolved(ResolveAccountResult result);
}
