/*
 * Binder callback contract that delivers one account result from the sign-in service.
 */
package signin;

import android.os.IInterface;

/**
 * What the sign-in service calls back with; SignInCallbacksStub receives it as transaction 8.
 */
public interface SignInCallbacks extends IInterface {
    void onAccountResult(SignInAccountResult result);
}
