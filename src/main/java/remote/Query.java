/*
 * A synchronous read of one result from a remote interface, which may throw RemoteException.
 */
package remote;

import android.os.RemoteException;

public interface Query<S, R> {
    R query(S s) throws RemoteException;
}
