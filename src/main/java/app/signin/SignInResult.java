/*
 * Holds a version code, a result code and an Intent and writes them as safe-parcel fields 1, 2 and
 * 3; SignInResultCreator reads them back by the same ids, and SignInCallbacksStub reads one for
 * transaction code 3.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SignInResult extends AbstractSafeParcelable implements ReflectedParcelable {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int versionCode;
    /**
     * Not final, unlike versionCode, though nothing here changes it after construction.
     */
    private int resultCode;
    private Intent data;

    /**
     * Package-private constructor that stores its arguments as given.
     */
    SignInResult(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        // The final false argument is passed through unchanged; what it does with a null Intent is
        // set by SafeParcelWriter.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
