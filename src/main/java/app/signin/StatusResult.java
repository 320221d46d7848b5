package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class StatusResult extends ParcelableBase {
  public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();
  final int versionCode;
  final AccountRequest status;

  StatusResult(int versionCode, AccountRequest status) {
    this.versionCode = versionCode;
    this.status = status;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Field 1 is the version and field 2 the account request, matching StatusResultCreator.
    int headerPosition = ParcelWriter.beginHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, this.versionCode);
    ParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
    ParcelWriter.endHeader(parcel, headerPosition);
  }
}
