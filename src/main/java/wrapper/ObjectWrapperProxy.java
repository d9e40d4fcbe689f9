/*
 * Wraps a remote IBinder as an ObjectWrapper, tagged with the same descriptor the stub checks.
 */
package wrapper;

import android.os.IBinder;

import ipc.InterfaceProxy;

public final class ObjectWrapperProxy extends InterfaceProxy implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
