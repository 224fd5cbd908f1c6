/*
 * Empty parcelable request: nothing is written and the creator reads nothing, so both sides always
 * agree on zero bytes.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;

/**
 * The request that SignInServiceProxy.signIn sends; it carries no fields.
 */
public final class SignInRequest extends BaseParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new Parcelable.Creator<SignInRequest>() {
        @Override
        public SignInRequest createFromParcel(Parcel parcel) {
            return new SignInRequest();
        }

        @Override
        public SignInRequest[] newArray(int size) {
            return new SignInRequest[size];
        }
    };

    /**
     * Must stay empty while createFromParcel reads nothing, or later data in the parcel would be
     * misread.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
