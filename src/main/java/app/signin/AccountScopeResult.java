package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import api.ParcelableInterface;
import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class AccountScopeResult extends ParcelableBase implements ParcelableInterface {
  public static final Parcelable.Creator<AccountScopeResult> CREATOR = new AccountScopeResultCreator();
  private final List scopes;
  private final String accountName;

  public AccountScopeResult(List scopes, String accountName) {
    this.scopes = scopes;
    this.accountName = accountName;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Field 1 is the scope list and field 2 the account name, matching AccountScopeResultCreator.
    int headerPosition = ParcelWriter.beginHeader(parcel);
    ParcelWriter.writeList(parcel, 1, this.scopes, false);
    ParcelWriter.writeString(parcel, 2, this.accountName, false);
    ParcelWriter.endHeader(parcel, headerPosition);
  }
}
