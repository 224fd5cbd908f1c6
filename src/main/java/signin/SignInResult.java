/*
 * Carries a version, a status code and an optional Intent across a Parcel. writeToParcel writes
 * them as fields 1, 2 and 3 inside an object header. CREATOR, a SignInResultCreator, is the
 * Creator that Parcel uses to read them back.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * Parcel-backed sign-in result; getStatus() reports Status.RESULT_SUCCESS only when statusCode is
 * 0, and Status.RESULT_CANCELED otherwise.
 */
public final class SignInResult extends BaseParcelable implements Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int version;

    /**
     * Package-private, so outside code can only use the no-argument constructor.
     */
    SignInResult(int version, int statusCode, Intent intent) {
        this.version = version;
        this.statusCode = statusCode;
        this.intent = intent;
    }

    public SignInResult() {
        // Version 2, status 0 and no intent, so getStatus() returns Status.RESULT_SUCCESS.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        return statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    /**
     * Any value other than 0 here makes getStatus report a cancel. For example, 16 gives
     * RESULT_CANCELED.
     */
    private int statusCode;
    private Intent intent;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields are written between beginObjectHeader and finishObjectHeader, using the p
        // returned by the first.
        int p = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeInt(parcel, 2, statusCode);
        ParcelWriter.writeParcelable(parcel, 3, intent, flags, false);
        ParcelWriter.finishObjectHeader(parcel, p);
    }
}
