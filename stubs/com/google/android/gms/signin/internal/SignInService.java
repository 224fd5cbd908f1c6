// Stand-in for the sign-in service (com.google.android.gms.signin.internal.ISignInService): on
// transaction 12 it reads the request and the callbacks' binder and answers through transaction 8
// with a SignInAccountResult that carries a success connection result.
package com.google.android.gms.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

import parcel.ParcelWriter;
import signin.SignInRequest;

public final class SignInService extends zab {
    public SignInService() {
        super("com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    protected boolean zaa(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 12) {
            return false;
        }
        zac.zaa(data, SignInRequest.CREATOR);
        new CallbacksProxy(data.readStrongBinder()).onAccountResult();
        reply.writeNoException();
        return true;
    }

    private static final class CallbacksProxy extends zaa {
        CallbacksProxy(IBinder remote) {
            super(remote, "com.google.android.gms.signin.internal.ISignInCallbacks");
        }

        /**
         * Sends a SignInAccountResult (field 1 version 1, field 2 a connection result with status
         * 0) as transaction 8.
         */
        void onAccountResult() throws RemoteException {
            Parcel data = zaa();
            data.writeInt(1);
            int start = ParcelWriter.beginObjectHeader(data);
            ParcelWriter.writeInt(data, 1, 1);
            ParcelWriter.writeParcelable(data, 2, new ConnectionResult(ConnectionResult.SUCCESS), 0, false);
            ParcelWriter.finishObjectHeader(data, start);
            zac(8, data);
        }
    }
}
