package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class AccountScopeResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Unknown fields are skipped; an absent field leaves scopes or accountName null.
    int end = ParcelReader.readHeader(parcel);
    ArrayList scopes = null;
    String accountName = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readObjectHeader(parcel);
      int fieldId = ParcelReader.readFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          ParcelReader.skipField(parcel, header);
        } else {
          accountName = ParcelReader.readString(parcel, header);
        }
      } else {
        // Holds whatever list ParcelReader returns; elements are not checked for a type here.
        scopes = ParcelReader.readList(parcel, header);
      }
    }

    ParcelReader.checkEnd(parcel, end);
    return new AccountScopeResult(scopes, accountName);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AccountScopeResult[size];
  }
}
