package jobs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.Shared;

/**
 * Runs the app's tests under Robolectric with the stand-in server up before the Application
 * starts. The server (and Gson, which its answers are read with) stays outside the sandboxes.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        Shared.server();
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
