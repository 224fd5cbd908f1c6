/*
 * Holds a version, a ConnectionResult and a zav, and writes them to a Parcel as fields 1, 2 and 3.
 * SignInAccountResultCreator reads those same field ids back. SignInCallbacksStub passes a
 * SignInAccountResult to onAccountResult for code 8.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

public final class SignInAccountResult extends BaseParcelable {
    final int version;

    private final ConnectionResult connectionResult;

    private final zav accountResponse;

    /**
     * Package-private, so it is built by SignInAccountResultCreator or by other classes in this
     * package.
     */
    SignInAccountResult(int version, ConnectionResult connectionResult, zav accountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final zav getAccountResponse() {
        return this.accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // p marks where the object header starts. finishObjectHeader needs the same p to close the
        // object.
        int p = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.accountResponse, flags, false);
        ParcelWriter.finishObjectHeader(parcel, p);
    }

    /**
     * The same field ids 1, 2 and 3 must be used here and in writeToParcel.
     */
    public static final Parcelable.Creator<SignInAccountResult> CREATOR = new SignInAccountResultCreator();
}
