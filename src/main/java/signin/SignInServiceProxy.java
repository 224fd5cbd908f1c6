/*
 * Client-side binder proxy for ISignInService. signIn writes the request, then the callbacks, into
 * the parcel from zaa(), and sends it as transaction 12. The order and the code must match the
 * receiver.
 */
package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = zaa();
        zac.zad(parcel, signInRequest);
        zac.zae(parcel, callbacks);
        zac(12, parcel);
    }
}
