/*
 * A remote invocation that completes the supplied future itself, so results may arrive
 * asynchronously.
 */
package remote;

import android.os.RemoteException;

import com.google.common.util.concurrent.SettableFuture;

public interface RemoteCall<S, R> {
    void call(S s, SettableFuture<R> future) throws RemoteException;
}
