/*
 * Same pattern as AuxServiceFactory, but backed by ServiceModule.createService; the holder class
 * builds the single factory when create is first called.
 */
package app.factory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Service> {

    private static final class ServiceHolder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory create() {
        return ServiceFactory.ServiceHolder.INSTANCE;
    }

    public static Service provideService() {
        return Preconditions.checkNotNull(ServiceModule.createService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Service get() {
        // Nothing is cached here: each get call goes back through provideService and its non-null
        // check.
        return provideService();
    }
}
