/*
 * Client-side base for Binder IPC. A subclass gets a request from newRequestParcel, which already
 * holds the interface token, writes its arguments, and passes it to transact. transact sends the
 * request with flags 0 and returns the reply parcel, consuming the request in the process.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 实现IPC所需要的InterfaceProxy
 */
public class InterfaceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;
    
    /**
     * 执行IBinder的transact,请求Parcel在调用后回收
     */
    protected final Parcel transact(int code, Parcel parcel) throws RemoteException {
        Parcel tempRaw = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, tempRaw, 0);
            // Rethrows any exception the remote side wrote into the reply.
            tempRaw.readException();

        } catch (RuntimeException e) {
            // On failure the reply is recycled here because the caller never receives it. On
            // success the caller owns the returned reply and must recycle it.
            tempRaw.recycle();

            throw e;
        } finally {
            // The request is always recycled, so callers must not touch it after this call.
            parcel.recycle();
        }

        return tempRaw;
    }

    /**
     * 构建一个写入了接口描述符的Parcel对象
     */
    protected final Parcel newRequestParcel() {
        Parcel tempRaw = Parcel.obtain();
        tempRaw.writeInterfaceToken(descriptor);

        return tempRaw;
    }

    protected InterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
    	this.descriptor = descriptor;
    }
    
    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
