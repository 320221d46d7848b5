package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import feature.ConnectionResult;

import account.AccountData;

import safeparcel.ParcelReader;

public final class ResolveAccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // end marks the close of this object; fields may come in any order.
    int end = ParcelReader.readHeader(parcel);
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    AccountData accountData = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readObjectHeader(parcel);
      int fieldId = ParcelReader.readFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          // Unknown ids are skipped so that extra fields from a newer writer do not break reading.
          if (fieldId != 3) {
            ParcelReader.skipField(parcel, header);
          } else {
            accountData = (AccountData) ParcelReader.readParcelable(parcel, header, AccountData.CREATOR);
          }
        } else {
          connectionResult = (ConnectionResult) ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
        }
      } else {
        versionCode = ParcelReader.readInt(parcel, header);
      }
    }

    // Checks the read position against end before the object is built.
    ParcelReader.checkEnd(parcel, end);
    return new ResolveAccountResult(versionCode, connectionResult, accountData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ResolveAccountResult[size];
  }

}
