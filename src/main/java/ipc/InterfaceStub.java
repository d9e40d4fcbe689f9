/*
 * Server-side base for Binder IPC. The constructor registers this object under a descriptor.
 * onTransact routes each incoming call either to Binder's default handling or through a descriptor
 * check. It then hands the call to handleTransaction, which subclasses override.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 实现IPC所需要的InterfaceStub
 */
public class InterfaceStub extends Binder implements IInterface {
    protected InterfaceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        /**
         * 大于0x00ffffff的事务码先交给Binder默认处理,其余的调用校验接口描述符
         */
        if(code > 0x00ffffff) {
            if(super.onTransact(code, data, reply, flags)) {
                // Codes above 0x00ffffff that Binder does not handle fall through to
                // handleTransaction without any descriptor check.
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the token the caller wrote differs
            // from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return this.handleTransaction(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * 处理调用,由子类重写,默认不处理
     */
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false makes the caller's transact report the code as unhandled.
        return false;
    }
}
