/*
 * Client-side binder proxy for a remote advertising-ID service: each call builds a request parcel
 * with the interface token, sends it through the base class's transact with a method code, reads
 * the answer from the reply and recycles it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AdvertisingIdProxyBase implements
        AdvertisingIdService {

    AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean preRolls) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeBoolean(parcel, true);
        // Method code 2 returns a single boolean in the reply.
        parcel = transact(2, parcel);
        boolean limited = ParcelUtils.readBoolean(parcel);
        parcel.recycle();
        return limited;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel parcel = transact(1, newRequestParcel());
        String id = parcel.readString();
        parcel.recycle();
        return id;
    }
}
