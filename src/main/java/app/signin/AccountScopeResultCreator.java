/*
 * Rebuilds an AccountScopeResult from a Parcel by walking the field headers inside the object's
 * bounds and keeping fields 1 and 2 by id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountScopeResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList scopes = null;
    String accountName = null;

    // Fields may arrive in any order, ids other than 1 and 2 are skipped, and a field absent from
    // the Parcel leaves its value null.
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          accountName = SafeParcelReader.createString(parcel, header);
        }
      } else {
        // Holds whatever list SafeParcelReader returns; elements are not checked for a type here.
        scopes = SafeParcelReader.createStringList(parcel, header);
      }
    }

    // Checks that reading stopped exactly at the object's end before the result is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AccountScopeResult(scopes, accountName);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AccountScopeResult[size];
  }
}
