// Stand-in for the sign-in library's binder proxy base (u2.a_2): sends calls to a remote binder
// under an interface descriptor.
package u2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class a_2 {
    private final IBinder remote;
    private final String descriptor;

    protected a_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * A parcel for a call's arguments, starting with the interface token.
     */
    protected final Parcel L() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data as transaction code and rethrows an exception that the reply carries.
     */
    protected final void m0(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
