package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import feature.ConnectionResult;

import account.AccountData;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

/**
 * Both getters return null when the sender left the field out of the parcel.
 */
public final class ResolveAccountResult extends ParcelableBase {

  public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();
  final int versionCode;
  private final ConnectionResult connectionResult;
  private final AccountData accountData;

  ResolveAccountResult(int versionCode, ConnectionResult connectionResult, AccountData accountData) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.accountData = accountData;
  }

  public final ConnectionResult getConnectionResult() {
    return this.connectionResult;
  }

  public final AccountData getAccountData() {
    return this.accountData;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Ids 1 to 3 must stay in step with ResolveAccountResultCreator.
    int headerPosition = ParcelWriter.beginHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, this.versionCode);
    ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, this.accountData, flags, false);
    ParcelWriter.endHeader(parcel, headerPosition);
  }
}
