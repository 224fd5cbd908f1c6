// Stand-in for the sign-in service (com.google.android.gms.signin.internal.ISignInService): on
// transaction 12 it reads the request and the callbacks' binder and answers through transaction 8
// with a SignInAccountResult that carries a success connection result.
package com.google.android.gms.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import parcel.ParcelWriter;
import signin.SignInRequest;

public final class SignInService extends u2.b_2 {
    public SignInService() {
        super("com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    protected boolean Z2(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 12) {
            return false;
        }
        u2.c_2.a(data, SignInRequest.CREATOR);
        new CallbacksProxy(data.readStrongBinder()).onAccountResult();
        reply.writeNoException();
        return true;
    }

    private static final class CallbacksProxy extends u2.a_2 {
        CallbacksProxy(IBinder remote) {
            super(remote, "com.google.android.gms.signin.internal.ISignInCallbacks");
        }

        /**
         * Sends a SignInAccountResult (field 1 version 1, field 2 a connection result with status
         * 0) as transaction 8.
         */
        void onAccountResult() throws RemoteException {
            Parcel data = L();
            data.writeInt(1);
            int start = ParcelWriter.beginObjectHeader(data);
            ParcelWriter.writeInt(data, 1, 1);
            ParcelWriter.writeParcelable(data, 2, new h2.b_2(0), 0, false);
            ParcelWriter.finishObjectHeader(data, start);
            m0(8, data);
        }
    }
}
