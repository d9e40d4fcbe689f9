/*
 * Supplies Service instances from ServiceModule.createAuxService as a Factory. A nested holder
 * class builds one shared factory the first time create is called.
 */
package app.factory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class AuxServiceFactory implements Factory<Service> {

    private static final class AuxServiceHolder {
        private static final AuxServiceFactory INSTANCE = new AuxServiceFactory();
    }

    public static AuxServiceFactory create() {
        return AuxServiceFactory.AuxServiceHolder.INSTANCE;
    }

    public static Service provideAuxService() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if
        // createAuxService returns null, so get never yields null.
        return Preconditions.checkNotNull(ServiceModule.createAuxService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Service get() {
        return provideAuxService();
    }

}
