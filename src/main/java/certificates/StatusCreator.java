package certificates;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StatusCreator implements Parcelable.Creator {

    /**
     * 状态类 createFromParcel 赋值解析器
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end position of this object's data. Fields are read until that position is
        // reached.
        int validateObjectHeader = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int i2 = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelReader.readHeader(parcel);
            // Ids 1 to 4 map to the Status constructor arguments in order. Id 1 is read into i2,
            // which is passed first.
            switch (ParcelReader.getFieldId(readHeader)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    pendingIntent = ParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 4:
                    str = ParcelReader.createString(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields can still be
                    // read.
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Checks that reading stopped at the end given by the header.
        ParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new Status(i2, i, pendingIntent, str);
    }

    /**
     * 创建一个可以包含M个T的数组
     */
    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
