/*
 * Rebuilds a StatusResult from a Parcel by walking field headers to the object's end and keeping
 * fields 1 and 2 by id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Absent fields give version 0 and a null status, and unknown ids are skipped.
    int versionCode = 0;
    zat status = null;

    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          status = (zat) SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
        }
      } else {
        versionCode = SafeParcelReader.readInt(parcel, header);
      }
    }

    // Checks that reading stopped exactly at the object's end before the result is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new StatusResult(versionCode, status);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StatusResult[size];
  }
}
