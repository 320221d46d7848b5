/*
 * Parcelable holder for a cloud message delivered as an Intent. Its accessors read message
 * metadata from the Intent's extras, and writeToParcel stores the Intent as field 1 of a
 * safe-parcel object that CloudMessageCreator reads back.
 */
package app.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CloudMessage extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CloudMessage> CREATOR = new CloudMessageCreator();
    final Intent intent;

    public CloudMessage(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getMessageId() {
        String str = this.intent.getStringExtra("google.message_id");
        // Falls back to the unprefixed message_id extra only when google.message_id is absent.
        return str == null ? this.intent.getStringExtra("message_id") : str;
    }

    /**
     * Returns null rather than 0 when the extra is missing, so callers can tell an absent product
     * id from a stored 0.
     */
    final Integer getProductId() {
        if (this.intent.hasExtra("google.product_id")) {
            return Integer.valueOf(this.intent.getIntExtra("google.product_id", 0));
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.intent, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
