/*
 * Receiving side of the ISignInCallbacks binder interface. zaa dispatches on the transaction code
 * and reads that code's arguments from data. Code 8 reads a SignInAccountResult and passes it to
 * onAccountResult.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor string names the interface that incoming transactions are for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            default:
                // An unknown code returns false and writes nothing to reply.
                return false;
            case 3: {
                ConnectionResult connectionResult = (ConnectionResult) zac.zaa(data,
                        ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult) zac.zaa(data,
                        SignInResult.CREATOR);
                break;
            }
            case 4:
            // Codes 4 and 6 share one body, which reads a single Status.
            case 6: {
                Status status = (Status) zac.zaa(data,
                        Status.CREATOR);
                break;
            }
            case 7: {
                Status status = (Status) zac.zaa(data,
                        Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(data,
                        GoogleSignInAccount.CREATOR);
                break;
            }
            case 9: {
                SignInTokenResult signInTokenResult = (SignInTokenResult) zac.zaa(data,
                        SignInTokenResult.CREATOR);
                break;
            }
            case 8: {
                // Code 8 is the last case, so leaving it reaches the reply code below without a
                // break.
                SignInAccountResult signInAccountResult = (SignInAccountResult) zac.zaa(data,
                        SignInAccountResult.CREATOR);
                onAccountResult(signInAccountResult);
            }
        }
        // Each code that is handled ends here, with a no-exception reply and true.
        reply.writeNoException();
        return true;
    }
}
