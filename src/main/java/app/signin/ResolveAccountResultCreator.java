/*
 * Rebuilds a ResolveAccountResult from a Parcel by reading field headers up to the object's end,
 * keeping fields 1 to 3 by id and building the nested ConnectionResult and zav values through
 * their own CREATORs.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.zav;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults used when a field is absent: version 0 and null for both nested values, which the
    // getters then return as they are.
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    zav accountData = null;

    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            // Unknown ids are skipped, so a Parcel with extra fields can still be read.
            SafeParcelReader.skipUnknownField(parcel, header);
          } else {
            accountData = (zav) SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
          }
        } else {
          connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
        }
      } else {
        versionCode = SafeParcelReader.readInt(parcel, header);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResolveAccountResult(versionCode, connectionResult, accountData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ResolveAccountResult[size];
  }

}
