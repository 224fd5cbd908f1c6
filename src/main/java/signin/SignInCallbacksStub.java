package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import certificates.Status;

public abstract class SignInCallbacksStub extends u2.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean Z2(int code, Parcel data, Parcel reply, int flags) {
        // Only code 8 forwards to onAccountResult; codes 3, 4, 6, 7 and 9 still read their
        // arguments from data.
        switch (code) {
            // Unknown codes return false without writing to reply.
            default:
                return false;
            case 3: {
                h2.b_2 connectionResult = u2.c_2.a(data,
                        h2.b_2.CREATOR);
                SignInResult signInResult = u2.c_2.a(data,
                        SignInResult.CREATOR);
                break;
            }
            case 4:
            case 6: {
                Status status = u2.c_2.a(data,
                        Status.CREATOR);
                break;
            }
            case 7: {
                Status status = u2.c_2.a(data,
                        Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = u2.c_2.a(data,
                        GoogleSignInAccount.CREATOR);
                break;
            }
            case 9: {
                SignInTokenResult signInTokenResult = u2.c_2.a(data,
                        SignInTokenResult.CREATOR);
                break;
            }
            case 8: {
                SignInAccountResult signInAccountResult = u2.c_2.a(data,
                        SignInAccountResult.CREATOR);
                onAccountResult(signInAccountResult);
            }
        }
        // Every handled code, including those that only read their arguments, replies with no
        // exception and returns true.
        reply.writeNoException();
        return true;
    }
}
