/*
 * Holds a version code and a zat value and writes them as safe-parcel fields 1 and 2;
 * StatusResultCreator reads them back, and SignInServiceProxy.signIn sends one as its request.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StatusResult extends AbstractSafeParcelable {
  public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();
  final int versionCode;
  final zat status;

  StatusResult(int versionCode, zat status) {
    this.versionCode = versionCode;
    this.status = status;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
    // The flags argument is passed on so the nested value is written with the same Parcelable
    // flags.
    SafeParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
