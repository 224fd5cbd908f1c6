/*
 * Reads a SignInResult from the tagged format: the version at id 1, the status code at id 2 and an
 * Intent at id 3. Other ids are skipped, and the object's end is checked afterward.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator<SignInResult> {
    @Override
    public final SignInResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Absent fields keep version 0, status 0 and no intent.
        int version = 0;
        int statusCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    // continue acts like break here; each case goes straight back to the loop
                    // test.
                    continue;
                case 2:
                    statusCode = ParcelReader.readInt(parcel, header);
                    continue;
                case 3:
                    // An empty field gives a null intent. After Intent.CREATOR reads, the position
                    // is reset to the field's end.
                    intent = ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    continue;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInResult(version, statusCode, intent);
    }

    @Override
    public final SignInResult[] newArray(int size) {
        return new SignInResult[size];
    }
}
