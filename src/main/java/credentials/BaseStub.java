/*
 * Server side of a Binder interface: it attaches itself under the descriptor, and onTransact
 * checks the token on user-range calls before handing them to dispatchTransaction.
 */
package credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes within the user range are checked against this interface; the rest go to Binder first
        if (transactionCode <= 16777215) {
            // Throws unless the Parcel begins with this interface's token, which
            // BaseProxy.obtainParcel writes.
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            handled = super.onTransact(transactionCode, data, reply, flags);
        }
        // Negative codes also take the first branch; a higher code returns early only when Binder
        // handled it, and otherwise falls through to dispatchTransaction.
        if (handled) {
            return true;
        }
        return dispatchTransaction(transactionCode, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
