package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is where this object's data stops; fields are read in any order until then.
        int end = ParcelReader.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0 for the ints and null for data.
        int versionCode = 0;
        Intent data = null;
        int resultCode = 0;

        // Unknown field ids are skipped, so a newer writer with extra fields can still be read.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readObjectHeader(parcel);
            int fieldId = ParcelReader.readFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        data = (Intent) ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    }
                } else {
                    resultCode = ParcelReader.readInt(parcel, header);
                }
            } else {
                versionCode = ParcelReader.readInt(parcel, header);
            }
        }

        // Checks the read position against end.
        ParcelReader.checkEnd(parcel, end);
        return new SignInResult(versionCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
