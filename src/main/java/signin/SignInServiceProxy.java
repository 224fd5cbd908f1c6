package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends u2.a_2 {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = L();
        // The request is written before the callbacks, and the call goes out as transaction 12.
        u2.c_2.b(parcel, signInRequest);
        u2.c_2.c(parcel, callbacks);
        m0(12, parcel);
    }
}
