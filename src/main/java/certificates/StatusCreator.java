/*
 * Rebuilds a Status from a Parcel that was written as a sequence of headed fields. It reads fields
 * by id until the end offset given by the object header and skips ids it does not know. Fields
 * that are absent keep their defaults, 0 or null.
 */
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
        // The returned offset bounds the loop; ensureAtEnd then checks the read finished at that
        // point.
        int end = ParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        String statusMessage = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Ids 1 to 4 map to the Status constructor arguments in order.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    statusMessage = ParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their header, so data from a newer layout still
                    // parses.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Status(versionCode, statusCode, pendingIntent, statusMessage);
    }

    /**
     * 创建一个可以包含M个T的数组
     */
    @Override
    public final Object[] newArray(int size) {
        // Used by Parcel to build typed arrays of Status.
        return new Status[size];
    }
}
