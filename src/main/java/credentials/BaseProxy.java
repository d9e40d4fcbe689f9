/*
 * Client side of a Binder interface: obtainParcel starts a request stamped with the descriptor,
 * and transact sends it synchronously and recycles both parcels.
 */
package credentials;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transact(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, data, reply, 0);
            // Rethrows an exception the remote side wrote; the reply is recycled unread, so only
            // failures reach the caller.
            reply.readException();
        } finally {
            // data is recycled here too, so callers must not touch it after transact.
            data.recycle();
            reply.recycle();
        }
    }
}
