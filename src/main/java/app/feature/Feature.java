/*
 * Immutable Parcelable description of a named feature and its version, written in the SafeParcel
 * field-numbered format. A stored version of -1 means unset, so getVersion falls back to
 * defaultVersion. equals, hashCode, toString and the parcel's field 3 all use that effective
 * value, so Feature("a", 3, -1) and Feature("a", 3L) compare equal.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Feature extends AbstractSafeParcelable {
    private final String name;
    private final int defaultVersion;
    private final long version;

    /**
     * Static CREATOR field that the Android Parcelable contract requires in order to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();

    public Feature(String name, int defaultVersion, long version) {
        this.name = name;
        this.defaultVersion = defaultVersion;
        this.version = version;
    }

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
        // -1 here means there is no fallback, so getVersion returns the given version unchanged.
        this.defaultVersion = -1;
    }

    public String getName() {
        return this.name;
    }

    public long getVersion() {
        long version = this.version;
        return version == -1 ? (long) this.defaultVersion : version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Feature) {
            Feature feature = (Feature) o;
            // Names match when both are null or both are equal; defaultVersion takes no part in
            // the comparison.
            if ((getName() != null && getName().equals(feature.getName())) || (getName() == null && feature.getName() == null)) {
                if (getVersion() == feature.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(getName(), Long.valueOf(getVersion()));
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper c = Objects.toStringHelper(this);
        c.add("name", getName());
        c.add("version", Long.valueOf(getVersion()));
        return c.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The offset returned here must be handed to finishObjectHeader to close this object's
        // header.
        int a = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getName(), false);
        SafeParcelWriter.writeInt(parcel, 2, this.defaultVersion);
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, a);
    }
}
