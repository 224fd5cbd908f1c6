package signin;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.SignInService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static byte[] bytes(Parcelable value) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        return p.marshall();
    }

    static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // Writing leaves the position at the end; without rewinding, createFromParcel would read
        // from there instead of from the start.
        p.setDataPosition(0);
        T read = creator.createFromParcel(p);
        // Re-marshalling the copy and comparing bytes checks that every written field survived,
        // not only those the test reads afterwards.
        assertArrayEquals(bytes(value), bytes(read));
        return read;
    }

    static zav accountResponse() {
        Parcel p = Parcel.obtain();
        // beginObjectHeader returns the header's start, which finishObjectHeader needs to fill in
        // the object's length; only field 1 is written, with value 1.
        int start = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 1);
        SafeParcelWriter.finishObjectHeader(p, start);
        p.setDataPosition(0);
        return zav.CREATOR.createFromParcel(p);
    }

    static SignInCallbacksStub callbacks(SignInAccountResult[] got) {
        return new SignInCallbacksStub() {
            @Override
            public void onAccountResult(SignInAccountResult result) {
                // The one-slot array lets the anonymous class hand the result back to the test.
                got[0] = result;
            }
        };
    }

    @Test
    public void signInThroughProxyReachesCallbacks() throws Exception {
        SignInAccountResult[] got = {null};
        // The assertion right after this relies on the result reaching got[0] before signIn
        // returns.
        new SignInServiceProxy(new SignInService()).signIn(new SignInRequest(), callbacks(got));
        assertArrayEquals(bytes(new SignInAccountResult(1,
                new ConnectionResult(ConnectionResult.SUCCESS), null)), bytes(got[0]));
    }

    @Test
    public void signInResultRoundTripAndStatus() {
        assertSame(Status.RESULT_SUCCESS,
                roundTrip(new SignInResult(2, 0, new Intent("a")), SignInResult.CREATOR).getStatus());
        assertSame(Status.RESULT_CANCELED,
                roundTrip(new SignInResult(2, 4, null), SignInResult.CREATOR).getStatus());
        SignInAccountResult account = roundTrip(new SignInAccountResult(1,
                new ConnectionResult(ConnectionResult.SUCCESS), accountResponse()),
                SignInAccountResult.CREATOR);
        assertNotNull(account.getConnectionResult());
        assertNotNull(account.getAccountResponse());
    }

    @Test
    public void signInTokenResultRoundTripAndStatus() {
        assertSame(Status.RESULT_SUCCESS, roundTrip(new SignInTokenResult(Arrays.asList("s"), "t"),
                SignInTokenResult.CREATOR).getStatus());
        assertSame(Status.RESULT_CANCELED, roundTrip(new SignInTokenResult(Arrays.asList("s"), null),
                SignInTokenResult.CREATOR).getStatus());
    }

    @Test
    public void stubAnswersUnknownCodeWithFalse() throws Exception {
        SignInAccountResult[] got = {null};
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // Code 5 is not a transaction this callbacks stub handles, so transact returns false,
        // writes no reply and never sets got[0].
        assertFalse(callbacks(got).transact(5, data, reply, 0));
        assertEquals(0, reply.dataSize());
        assertNull(got[0]);
    }
}
