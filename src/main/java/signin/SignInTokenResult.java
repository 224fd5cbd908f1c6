/*
 * Holds a list of scope strings and an id token string. writeToParcel writes the list as field 1
 * and the token as field 2, and SignInTokenResultCreator is its Creator. SignInCallbacksStub reads
 * one of these for transaction code 9.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

public final class SignInTokenResult extends BaseParcelable implements Result {
    public static final Parcelable.Creator<SignInTokenResult> CREATOR = new SignInTokenResultCreator();

    /**
     * Both values are stored as given, with no null checks.
     */
    public SignInTokenResult(List<String> list, String str) {
        this.scopes = list;
        this.idToken = str;
    }

    @Override
    public final Status getStatus() {
        // Reports Status.RESULT_SUCCESS only when an id token is present; the scopes list is not checked.
        return this.idToken != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    /**
     * Written as a string list under field 1.
     */
    private final List<String> scopes;

    private final String idToken;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header begins before the two fields and ends after them, using the same p.
        int p = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        ParcelWriter.writeString(parcel, 2, this.idToken, false);
        ParcelWriter.finishObjectHeader(parcel, p);
    }
}
