package signin;

import android.os.Parcel;
import android.os.Parcelable;

import k2.j0_2;

public final class SignInAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: version 0 and null results.
        int i = 0;
        int end = l2.b_2.u(parcel);
        h2.b_2 connectionResult = null;
        j0_2 accountResponse = null;
        // Fields may arrive in any order because each case is picked from its own header.
        while (parcel.dataPosition() < end) {
            int header = l2.b_2.o(parcel);
            switch (l2.b_2.l(header)) {
                case 1:
                    i = l2.b_2.q(parcel, header);
                    continue;
                case 2:
                    connectionResult = l2.b_2.e(parcel, header, h2.b_2.CREATOR);
                    continue;
                case 3:
                    accountResponse = l2.b_2.e(parcel, header, j0_2.CREATOR);
                    continue;
                default:
                    // Unknown field ids are skipped, so a parcel with extra fields still reads.
                    l2.b_2.t(parcel, header);
                    continue;
            }
        }
        l2.b_2.k(parcel, end);
        return new SignInAccountResult(i, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccountResult[i];
    }
}
