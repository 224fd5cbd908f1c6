// Stand-in for the sign-in library's binder stub base (u2.b_2): checks the interface token of an
// incoming transaction and hands the call to Z2.
package u2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b_2 extends Binder implements IInterface {
    private final String descriptor;

    protected b_2(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(descriptor);
        return Z2(code, data, reply, flags);
    }

    protected abstract boolean Z2(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
