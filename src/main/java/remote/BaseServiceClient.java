/*
 * Base for clients of a bound remote service whose interface S is built from an IBinder by the
 * StubFactory. Each call wraps a RemoteCall in a remote operation that is handed to the
 * ConnectionManager, which supplies the IBinder to execute; the operation then completes a
 * SettableFuture. The remote version is cached in a volatile field: the bind-time operation fills
 * it, fetchVersion queries it on demand, and callWithMinVersion checks it before enqueuing the
 * real call.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import ipc.BaseRemoteOperation;
import ipc.ConnectionConfig;
import ipc.ConnectionManager;
import ipc.FutureTracker;
import ipc.RemoteOperation;

public abstract class BaseServiceClient<S extends IInterface> {
    protected final ConnectionManager connectionManager;
    protected final ConnectionConfig serviceConnection;
    private final StubFactory<S> stubFactory;
    private final Query<S, Integer> versionGetter;
    /**
     * -1 means the version is not yet known; fetchVersion queries the service while it holds -1.
     */
    protected volatile int version = -1;

    public interface StubFactory<S> {
        S asStub(IBinder iBinder);
    }

    /**
     * Stores and returns the fetched version so later fetchVersion calls complete at once.
     */
    private Integer cacheVersion(Integer num) {
        this.version = num;
        return this.version;
    }

    /**
     * Completes the future with the query's synchronous result; a RemoteException leaves the
     * future unset and propagates out of execute instead.
     */
    private static <T, S extends IInterface> void setResult(Query<S, T> query, S s, SettableFuture<T> future) throws RemoteException {
        future.set(query.query(s));
    }

    public BaseServiceClient(BindInfo bindInfo, ConnectionManager connectionManager, StubFactory<S> stubFactory, final Query<S, Integer> query) {
        // Reads the remote version as soon as the service is bound.
        RemoteOperation versionOperation = new RemoteOperation() {
            @Override
            public ConnectionConfig getConfig() {
                return BaseServiceClient.this.serviceConnection;
            }

            // A failed bind-time version read is ignored, leaving version at -1 so fetchVersion
            // asks again later.
            @Override
            public void onFailure(Throwable th) {
            }

            // Nothing is tracked because this operation has no future.
            @Override
            public RemoteOperation trackExecution(FutureTracker tracker) {
                return this;
            }

            @Override
            public void execute(IBinder iBinder) throws RemoteException {
                BaseServiceClient.this.version = query.query(stubFactory.asStub(iBinder));
            }
        };
        this.serviceConnection = new ConnectionConfig(bindInfo.getPackageName(), bindInfo.getServiceName(), bindInfo.getAction(), versionOperation);
        this.connectionManager = connectionManager;
        this.stubFactory = stubFactory;
        this.versionGetter = query;
    }

    S asInterface(IBinder iBinder) {
        return this.stubFactory.asStub(iBinder);
    }

    <R> RemoteOperation createCallback(final RemoteCall<S, R> remoteCall, final SettableFuture<R> future) {
        // Failure and tracking go to the caller's future, while on success the RemoteCall itself
        // must complete that future.
        return new BaseRemoteOperation(this.serviceConnection) {
            @Override
            public void onFailure(Throwable th) {
                future.setException(th);
            }

            @Override
            public RemoteOperation trackExecution(FutureTracker tracker) {
                tracker.track(future);
                return this;
            }

            @Override
            public void execute(IBinder iBinder) throws RemoteException {
                remoteCall.call(BaseServiceClient.this.asInterface(iBinder), future);
            }
        };
    }

    protected Exception versionMismatchError(int i, int i2) {
        return new VersionUnsupportedException(i, i2);
    }

    /**
     * Returns at once; the future completes only when the queued operation runs or fails.
     */
    protected <R> ListenableFuture<R> call(RemoteCall<S, R> remoteCall) {
        SettableFuture<R> future = SettableFuture.create();
        this.connectionManager.enqueue(createCallback(remoteCall, future));
        return future;
    }

    protected <T> ListenableFuture<T> query(Query<S, T> query) {
        return call((s, future) -> setResult(query, s, future));
    }

    /**
     * Example: with a cached version 3 and minVersion 5 the future fails with
     * VersionUnsupportedException(3, 5) and remoteCall is never run; a failed version fetch fails
     * the returned future too.
     */
    protected <R> ListenableFuture<R> callWithMinVersion(final int minVersion, final RemoteCall<S, R> remoteCall) {
        final SettableFuture<R> future = SettableFuture.create();
        Futures.addCallback(fetchVersion(false), new FutureCallback<Integer>() {
            @Override
            public void onSuccess(Integer num) {
                if (num.intValue() < minVersion) {
                    // On a mismatch a bare operation with the shared connection config and no work
                    // is still enqueued.
                    BaseServiceClient.this.connectionManager.enqueue(new BaseRemoteOperation(BaseServiceClient.this.serviceConnection));
                    future.setException(BaseServiceClient.this.versionMismatchError(num, minVersion));
                    return;
                }
                BaseServiceClient.this.connectionManager.enqueue(BaseServiceClient.this.createCallback(remoteCall, future));
            }

            @Override
            public void onFailure(Throwable th) {
                future.setException(th);
            }
        }, MoreExecutors.directExecutor());
        return future;
    }

    protected ListenableFuture<Integer> fetchVersion(boolean forceRefresh) {
        // Uses the cache unless it is -1 or forceRefresh is set; a refresh goes through the normal
        // query path and overwrites the cache on success.
        return (this.version == -1 || forceRefresh) ? Futures.transform(query(this.versionGetter), num -> cacheVersion(num), MoreExecutors.directExecutor()) : Futures.immediateFuture(this.version);
    }
}
