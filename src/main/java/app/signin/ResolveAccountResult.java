/*
 * Holds a version code, a ConnectionResult and a zav value and writes them as safe-parcel fields
 * 1, 2 and 3; ResolveAccountResultCreator reads them back, and SignInCallbacksStub hands one to
 * onAccountResolved for transaction code 8.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.zav;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResolveAccountResult extends AbstractSafeParcelable {

  public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();
  final int versionCode;
  private final ConnectionResult connectionResult;
  private final zav accountData;

  /**
   * Package-private, so instances are built by ResolveAccountResultCreator or other code in
   * app.signin; the arguments are stored as given without checks.
   */
  ResolveAccountResult(int versionCode, ConnectionResult connectionResult, zav accountData) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.accountData = accountData;
  }

  public final ConnectionResult getConnectionResult() {
    return this.connectionResult;
  }

  public final zav getAccountData() {
    return this.accountData;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
    // The flags argument is passed on unchanged, so the nested values are written with the same
    // Parcelable flags.
    SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, this.accountData, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
