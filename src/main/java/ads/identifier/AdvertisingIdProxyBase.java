/*
 * Shared binder plumbing: newRequestParcel starts a request with the descriptor token, and
 * transact sends it to the remote binder and returns the reply for the caller to read and recycle.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The request is recycled here in every case, so callers must not touch it afterwards;
     * readException rethrows any exception the remote side wrote into the reply.
     */
    protected final Parcel transact(int method, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(method, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    protected AdvertisingIdProxyBase(IBinder remote, String str) {
        this.remote = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
