/*
 * Rebuilds a Feature from a SafeParcelable parcel by reading field headers until the object's end
 * position, so the fields may come in any order. A field that is absent keeps its default: name
 * null, defaultVersion 0 and version -1.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back the fields Feature.writeToParcel writes: 1 name, 2 defaultVersion, 3 version.
 */
public final class FeatureCreator implements Parcelable.Creator<Feature> {
    @Override
    public Feature createFromParcel(Parcel parcel) {
        // Reads the object header and returns the end position where reading stops.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int defaultVersion = 0;
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    defaultVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by the length in their header, so parcels that carry
                    // extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, defaultVersion, version);
    }

    @Override
    public Feature[] newArray(int size) {
        return new Feature[size];
    }
}
