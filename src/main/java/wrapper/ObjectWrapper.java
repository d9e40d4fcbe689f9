/*
 * Binder interface under the dynamic IObjectWrapper descriptor. asInterface returns null for a
 * null binder, the local object when the binder's local interface implements ObjectWrapper, and
 * otherwise a proxy around the remote binder.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import ipc.InterfaceStub;

public interface ObjectWrapper extends IInterface {
    public static abstract class Stub extends InterfaceStub implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Only a binder in this process registered with the same descriptor yields a local
            // interface here.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
