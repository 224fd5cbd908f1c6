/*
 * Rebuilds a SignInAccountResult from a Parcel by reading tagged fields up to the end offset given
 * by the object header. Each field id picks which value is filled in. Ids it does not know are
 * skipped, and any field that is absent keeps its default value.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import parcel.ParcelReader;

public final class SignInAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults when a field is absent: version 0, both objects null. For example, a parcel
        // holding only fields 1 and 3 gives a null ConnectionResult.
        int version = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        ConnectionResult connectionResult = null;
        zav accountResponse = null;
        // Reads field by field until the position reaches end. The order of the fields does not
        // matter, since each one is matched by its id.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    connectionResult = ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    continue;
                case 3:
                    accountResponse = ParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    continue;
                default:
                    // Skipping an unknown field moves past its payload, so later known fields
                    // still parse.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Runs after the loop to check that the reading stopped at end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInAccountResult(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInAccountResult[size];
    }
}
