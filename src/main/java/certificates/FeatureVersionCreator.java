/*
 * Rebuilds a FeatureVersion from the field-tagged parcel format. It reads the object's bounds,
 * reads each field by id until the end, and then checks that reading stopped exactly there.
 */
package certificates;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class FeatureVersionCreator implements Parcelable.Creator<FeatureVersion> {

    @Override
    public final FeatureVersion createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields that are absent keep these defaults: no name, version 0 and long version -1.
        String name = null;
        int intVersion = 0;
        long longVersion = -1;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    intVersion = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    longVersion = ParcelReader.readLong(parcel, header);
                    break;
                // Ids other than 1 to 3 are skipped by their stored length, so extra fields don't
                // break reading.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the last field read ran past the object's end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new FeatureVersion(name, intVersion, longVersion);
    }

    @Override
    public final FeatureVersion[] newArray(int size) {
        return new FeatureVersion[size];
    }
}
