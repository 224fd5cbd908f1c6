/*
 * Reads a SignInTokenResult from the tagged format: scopes at id 1 and the ID token at id 2. Other
 * ids are skipped, and the object's end is checked afterward.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import parcel.ParcelReader;

public final class SignInTokenResultCreator implements Parcelable.Creator<SignInTokenResult> {
    @Override
    public final SignInTokenResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Both stay null when their field is absent or written empty.
        List<String> scopes = null;
        String idToken = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    // Read with Parcel.createStringArrayList, which matches
                    // ParcelWriter.writeStringList.
                    scopes = ParcelReader.createStringList(parcel, header);
                    continue;
                case 2:
                    idToken = ParcelReader.createString(parcel, header);
                    continue;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Throws BadParcelableException when a field read overshot the object.
        ParcelReader.ensureAtEnd(parcel, end);
        return new SignInTokenResult(scopes, idToken);
    }

    @Override
    public final SignInTokenResult[] newArray(int size) {
        return new SignInTokenResult[size];
    }
}
