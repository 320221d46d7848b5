package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import safeparcel.ParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Reads until end; unknown ids are skipped and a missing field leaves 0 or null.
    int end = ParcelReader.readHeader(parcel);
    int versionCode = 0;
    AccountRequest status = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readObjectHeader(parcel);
      int fieldId = ParcelReader.readFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          ParcelReader.skipField(parcel, header);
        } else {
          status = (AccountRequest) ParcelReader.readParcelable(parcel, header, AccountRequest.CREATOR);
        }
      } else {
        versionCode = ParcelReader.readInt(parcel, header);
      }
    }

    // Checks the read position against end.
    ParcelReader.checkEnd(parcel, end);
    return new StatusResult(versionCode, status);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StatusResult[size];
  }
}
