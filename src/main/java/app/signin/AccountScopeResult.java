/*
 * Carries a list of scope strings and an account name across a Parcel in the safe-parcel format,
 * writing them as fields 1 and 2, which AccountScopeResultCreator reads back by the same ids.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AccountScopeResult extends AbstractSafeParcelable implements ReflectedParcelable {
  /**
   * Used by the Parcelable machinery to rebuild instances, so the field ids in writeToParcel must
   * match the ones the creator reads.
   */
  public static final Parcelable.Creator<AccountScopeResult> CREATOR = new AccountScopeResultCreator();
  private final List scopes;
  private final String accountName;

  public AccountScopeResult(List scopes, String accountName) {
    this.scopes = scopes;
    this.accountName = accountName;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
    SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
